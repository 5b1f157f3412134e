/*
 * Drives the friends screen: it fetches the friend list and the group list through RoarApi on an
 * IO thread and delivers each result on the main thread to the model, then updates the view's
 * empty-state text and groups heading. The model hands lists back through passFriendsToView and
 * passGroupsToView. Every request's Subscription goes into one shared list so onDestroy can
 * unsubscribe them together. setModel has to be called before any friends or groups response
 * arrives, since those success handlers go straight to the model. Both onResume and a successful
 * unfriend reload friends and groups.
 */
package com.obvirix.app.modules.friends;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.EmptyResponse;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.modules.friends.createnewgroup.CreateNewGroupActivity;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.responses.groups.GetGroupsResponse;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FriendsPresenter implements FriendsMVP.ProvidedPresenterOps
		, FriendsMVP.RequiredPresenterOps {
	/**
	 * Held weakly so a pending request does not keep the activity alive; onDestroy sets this
	 * reference itself to null, after which getView throws.
	 */
	private WeakReference<FriendsMVP.RequiredViewOps> view;
	private FriendsMVP.ProvidedModelOps model;
	private RoarApi api;
	private Bus bus;
	/**
	 * Every Subscription this presenter starts, so onDestroy can cancel them all; entries are only
	 * added, never removed.
	 */
	private List<Subscription> subscriptions = new ArrayList<>();

	public FriendsPresenter(FriendsMVP.RequiredViewOps view, RoarApi api, Bus bus) {
		this.view = new WeakReference<>(view);
		this.api = api;
		this.bus = bus;
	}

	/**
	 * Throws only after onDestroy has nulled the reference; before that it returns what the weak
	 * reference holds, which is null once the view has been collected.
	 */
	private FriendsMVP.RequiredViewOps getView() throws NullPointerException {
		if (view != null) {
			return view.get();
		} else {
			throw new NullPointerException("View is unavailable");
		}
	}


	@Override
	public void init() {
	}

	@Override
	public void unfriend(int friendId) {
		// The id is sent as its decimal string, so friend 42 becomes "42".
		Subscription removeFriendsSub = api.removeFriend(Integer.toString(friendId))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<EmptyResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						TinyLogger.Log("Got error " + e.getMessage());
						getView().showSnackbar(getActivityContext().getResources().getString(R.string.message_no_internet));
					}

					@Override
					public void onNext(EmptyResponse emptyResponse) {
						// A successful removal reloads both lists so the screen reflects it.
						getFriends();
						getGroups();
					}
				});
		subscriptions.add(removeFriendsSub);
	}

	@Override
	public void onResume() {
		getFriends();
		getGroups();
	}

	@Override
	public void onDestroy(boolean isChangingConfig) {
		// The view is dropped first; from here on getActivityContext and getAppContext catch the
		// NullPointerException from getView and return null.
		view = null;
		model.onDestroy(isChangingConfig);

		// On a configuration change the model is kept for the next presenter; only a real destroy
		// discards it.
		if (!isChangingConfig) {
			model = null;
		}

		// Unsubscribing stops callbacks that would otherwise reach getView after the view
		// reference was cleared.
		for (Subscription subscription : subscriptions) {
			subscription.unsubscribe();
		}
	}

	@Override
	public Context getActivityContext() {
		// Returns null instead of throwing when the view reference has been cleared.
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

	public void setModel(FriendsMVP.ProvidedModelOps model) {
		this.model = model;
	}

	private void getFriends() {
		TinyLogger.Log("Getting friends");
		Subscription friendsSub = api.getFriendList()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<FriendListResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						TinyLogger.Log("Got error " + e.getMessage());
						getView().showSnackbar(getActivityContext().getResources().getString(R.string.message_no_internet));
					}

					@Override
					public void onNext(FriendListResponse friendListResponse) {
						// The model gets the list first; the empty-state text and the intent check
						// follow.
						model.handleFriendsListReceived(friendListResponse);

						if (friendListResponse.getData().isEmpty()) {
							getView().showNoFriendsText();
						} else {
							getView().hideNoFriendsText();
						}

						// Runs after every successful fetch, but the extra is removed once the map
						// is shown, so that only happens once per launch.
						checkForIntentAction(friendListResponse.getData());

					}
				});
		subscriptions.add(friendsSub);
	}

	/**
	 * If the launching intent carries friend_id_extra, finds that friend in the list and, when
	 * their profile is trackable, opens the map at their tracked latitude and longitude with name
	 * and optional image path. A non-trackable or absent friend leaves the extra in place for the
	 * next fetch.
	 */
	private void checkForIntentAction(ArrayList<RoarUser> friends) {
		Bundle extras = getView().getIntent().getExtras();

		if(extras != null && extras.containsKey("friend_id_extra")) {
			int friendId = extras.getInt("friend_id_extra");

			for(RoarUser friend : friends){
				if(friend.getId() == friendId) {
					if(friend.getProfile().getTrackable()) {

						String profileImage = null;
						if(friend.getProfile().getImage() != null) {
							profileImage = friend.getProfile().getImage().getPath();
						}
						// Removed before showing the map so later refreshes from onResume don't
						// open it again.
						getView().getIntent().removeExtra("friend_id_extra");
						getView().showOnMap(friendId, friend.getProfile().getName()
								, friend.getProfile().getTrack().getLocation().getLat()
								, friend.getProfile().getTrack().getLocation().getLng()
								, profileImage);
					}

					// The first matching id ends the search whether or not the map was shown.
					break;
				}
			}
		}
	}

	private void getGroups() {

		Subscription friendGroupsSub = api.getGroups()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<GetGroupsResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						TinyLogger.Log("Got error " + e.getMessage());
						getView().showSnackbar(getActivityContext().getResources().getString(R.string.message_no_internet));
					}

					@Override
					public void onNext(GetGroupsResponse friendGroupListResponse) {
						model.handleGroupsListReceived(friendGroupListResponse);

						// An empty group list hides the heading; one or more groups show it.
						if(friendGroupListResponse.getData().isEmpty()) {
							getView().hideGroupsHeading();
						} else {
							getView().showGroupsHeading();
						}
					}
				});
		subscriptions.add(friendGroupsSub);
	}

	@Override
	public void passFriendsToView(ArrayList<RoarUser> friends) {
		getView().showFriendsList(friends);
	}

	@Override
	public void passGroupsToView(ArrayList<FriendGroup> groups) {
		getView().showGroupsList(groups);
	}

	@Override
	public void newGroupPressed() {
		sendToCreateGroupActivity();
	}

	/**
	 * Launches CreateNewGroupActivity from the activity context rather than the application
	 * context.
	 */
	private void sendToCreateGroupActivity() {
		Intent intent = new Intent(getActivityContext(), CreateNewGroupActivity.class);
		getActivityContext().startActivity(intent);
	}
}
