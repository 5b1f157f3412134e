/*
 * Fetches candidate friends through RoarApi on an IO thread and hands them to the model on the
 * main thread; the model passes them back through passFriendsToView to the view. A row click looks
 * up the friend's request state in the model and then sends, accepts or rejects a request; each
 * success notifies the model, which calls updateFriendsState and so fetches the whole list again.
 * setModel must come before init because responses go straight to the model. Errors are only
 * logged.
 */
package com.obvirix.app.modules.friends.add;

import android.content.Context;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.EmptyResponse;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.modules.friends.models.FacebookFriend;
import com.obvirix.app.modules.friends.models.FacebookFriendWrapper;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddFriendsPresenter implements
		AddFriendsMVP.ProvidedPresenterOps,
		AddFriendsMVP.RequiredPresenterOps {

	/**
	 * Held weakly so an outstanding request does not keep the activity alive.
	 */
	private WeakReference<AddFriendsMVP.RequiredViewOps> view;
	private AddFriendsMVP.ProvidedModelOps model;
	private RoarApi api;
	private Bus bus;

	public AddFriendsPresenter(AddFriendsMVP.RequiredViewOps view, RoarApi api, Bus bus) {
		this.view = new WeakReference<>(view);
		this.api = api;
		this.bus = bus;
	}

	/**
	 * Throws only when the reference field itself is null; otherwise returns what it holds, which
	 * is null once the view has been collected.
	 */
	private AddFriendsMVP.RequiredViewOps getView() throws NullPointerException {
		if (view != null) {
			return view.get();
		} else {
			throw new NullPointerException("View is unavailable");
		}
	}

	@Override
	public Context getActivityContext() {
		try {
			return getView().getActivityContext();
		} catch (NullPointerException e) {
			return null;
		}
	}

	@Override
	public Context getAppContext() {
		try {
			return getView().getAppContext();
		} catch (NullPointerException e) {
			return null;
		}
	}

	@Override
	public RoarApplication getRoarApplication() {
		if (getView() != null) {
			return getView().getRoarApplication();
		} else {
			return null;
		}
	}

	public void setModel(AddFriendsMVP.ProvidedModelOps model) {
		this.model = model;
	}

	@Override
	public void init() {
		getFriends();
	}

	/**
	 * Called from init and after every state change; each response replaces the model's stored
	 * list.
	 */
	private void getFriends() {

		api.getFacebookFriendList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<FacebookFriendWrapper>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						TinyLogger.Log("Got error " + e.getMessage());
					}

					@Override
					public void onNext(FacebookFriendWrapper friendListResponse) {
						model.handleFriendsListReceived(friendListResponse.getData());
					}
				});
	}

	@Override
	public void passFriendsToView(ArrayList<FacebookFriend> friends) {
		// The list may arrive after the screen has gone and its view was collected.
		if (getView() != null) getView().showFriendsList(friends);
	}

	private void updateModel(long time) {

	}

	private ArrayList<RoarUser> getFakeList() {
		RoarUser facebookFriend = new RoarUser();
		facebookFriend.setAdded_on("");

		ProfileResponse profile = new ProfileResponse();
		ProfileImage image = new ProfileImage("filename.jph", "https://images.example/faces/sample/128.jpg");
		profile.setName("Alex Sample");
		profile.setImage(image);

		facebookFriend.setProfile(profile);

		ArrayList<RoarUser> friendsList = new ArrayList<>();
		friendsList.add(facebookFriend);

		return friendsList;
	}

	@Override
	public void addFriendClicked(int id) {
		tellApiFriendClicked(id);
	}

	/**
	 * A friend in state "accept" goes to acceptFriend, one in "add" goes to addFriend, and
	 * "pending" makes no call.
	 */
	private void tellApiFriendClicked(int id) {
		String requestState = model.getFriendRequestState(Integer.toString(id));

		if(!requestState.equals(AddFriendsModel.STATE_PENDING)) {

			if(requestState.equals(AddFriendsModel.STATE_ACCEPT)) {
				acceptFriend(id);
			} else if(requestState.equals(AddFriendsModel.STATE_ADD)) {
				addFriend(id);
			}
		}
	}

	/**
	 * Reached from a row's button and from the request dialog; the id goes out as its decimal
	 * string.
	 */
	@Override
	public void acceptFriend(final int id) {
		TinyLogger.Log("Accepting friend request");
		api.acceptFriendRequest(String.valueOf(id))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<EmptyResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						TinyLogger.Log("Got error " + e.getMessage());
					}

					@Override
					public void onNext(EmptyResponse emptyResponse) {
						tellModelUpdateFriendState(id);
					}
				});
	}

	@Override
	public void rejectFriend(final int id) {
		TinyLogger.Log("Rejecting friend request");
		// Declining uses the same removeFriend call that FriendsPresenter uses to unfriend.
		api.removeFriend(String.valueOf(id))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<EmptyResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						TinyLogger.Log("Got error " + e.getMessage());
					}

					@Override
					public void onNext(EmptyResponse emptyResponse) {
						tellModelUpdateFriendState(id);
					}
				});
	}

	private void addFriend(final int id) {
		TinyLogger.Log("Adding friend");
		api.sendFriendRequest(String.valueOf(id))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<EmptyResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						TinyLogger.Log("Got error " + e.getMessage());
					}

					@Override
					public void onNext(EmptyResponse emptyResponse) {
						tellModelUpdateFriendState(id);
					}
				});
	}

	/**
	 * Goes through the model, whose friendStateUpdated calls back updateFriendsState to trigger
	 * the refetch.
	 */
	private void tellModelUpdateFriendState(int id) {
		model.friendStateUpdated(id);
	}

	/**
	 * Fetches the full list again rather than patching one entry, so the new state comes from the
	 * server.
	 */
	@Override
	public void updateFriendsState() {
		getFriends();
	}
}
