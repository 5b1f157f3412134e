/*
 * Add-friends screen: it lists candidate friends, lets a row send or accept a friend request,
 * answers an incoming request through a dialog, and shares an invite text with other apps.
 * onCreate binds views, builds the adapter with an empty list, then wires presenter and model; the
 * presenter's init starts the first fetch, whose result reaches the adapter through
 * showFriendsList. Entering and leaving use matching slide animations.
 */
package com.obvirix.app.modules.friends.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.user.ProfileImage;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.friends.lists.AddFriendListAdapter;
import com.obvirix.app.modules.friends.models.FacebookFriend;
import com.obvirix.app.modules.notifications.friendrequests.FriendRequestDialog;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class AddFriendsActivity extends BaseActivity implements
		AddFriendsMVP.RequiredViewOps {

	@BindView(R.id.toolbar) Toolbar toolbar;
	@BindView(R.id.friends_recycler_view) RecyclerView recyclerView;
	@BindView(R.id.friends_list_container) LinearLayout friendsListContainer;
	@BindView(R.id.invite_a_friend_button) Button inviteAFriendButton;

	private AddFriendListAdapter mAdapter;
	private AddFriendsMVP.ProvidedPresenterOps presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.content_add_friends_list);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		// Binding must come before setupList and setupToolbar, which use the bound fields.
		ButterKnife.bind(this);

		// The adapter is created before setupMVP starts the fetch, so showFriendsList always has
		// an adapter to update.
		setupList();
		setupMVP();
		setupToolbar();
		setupAddFriendsButton();
	}

	private void setupToolbar() {
		toolbar.setTitle("Add Friends");
		toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	private void setupAddFriendsButton() {
		inviteAFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				showShareSheet();
			}
		});
	}

	/**
	 * Wraps an ACTION_SEND plain-text intent in a chooser so the user picks which app sends the
	 * invite.
	 */
	private void showShareSheet() {

		String inviteMessage = getString(R.string.invite_a_friend_message);

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, inviteMessage);
		startActivity(Intent.createChooser(sendIntent, getString(R.string.invite_a_friend_title)));
	}

	private void setupList() {
		recyclerView.setHasFixedSize(false);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Row callbacks use presenter, which setupMVP assigns right after this within onCreate,
		// before any click can happen.
		mAdapter = new AddFriendListAdapter(this, new ArrayList<FacebookFriend>(), new AddFriendListAdapter.FriendClickedCallback() {
			@Override public void addFriendClicked(FacebookFriend friend) {
				// The presenter decides from the friend's stored state whether this sends a
				// request or accepts one.
				presenter.addFriendClicked(friend.getId());
			}

			@Override
			public void respondToRequestClicked(final FacebookFriend friend) {

				// Stays null when the profile has no image, and the dialog then receives null.
				String imageUrl = null;

				if(friend.getProfile().getImage() != null) {
					imageUrl = friend.getProfile().getImage().getPath();
				}

				// Accept and decline both report this friend's id to the presenter, which sends
				// the matching request.
				FriendRequestDialog friendRequestDialog = new FriendRequestDialog(AddFriendsActivity.this, new FriendRequestDialog.FriendRequestAction() {
					@Override
					public void accepted() {
						presenter.acceptFriend(friend.getId());
					}

					@Override
					public void declined() {
						presenter.rejectFriend(friend.getId());
					}
				}, friend.getProfile().getName(), imageUrl);

				friendRequestDialog.show();
			}
		});
		recyclerView.setAdapter(mAdapter);
	}

	private ArrayList<FacebookFriend> getFacebookFriends() {
		FacebookFriend facebookFriend = new FacebookFriend();

		ProfileResponse profile = new ProfileResponse();
		ProfileImage image = new ProfileImage("filename.jph", "https://images.example/faces/sample/128.jpg");
		profile.setName("Alex Sample");
		profile.setImage(image);

		facebookFriend.setProfile(profile);

		ArrayList<FacebookFriend> friendsList = new ArrayList<>();
		friendsList.add(facebookFriend);

		return friendsList;
	}

	/**
	 * Presenter and model reference each other: the model is built with the presenter and handed
	 * back through setModel before init, because the first response goes straight to the model.
	 */
	private void setupMVP() {
		AddFriendsPresenter presenter = new AddFriendsPresenter(this, getRoarApi(), getBus());
		AddFriendsModel model = new AddFriendsModel(presenter);
		presenter.setModel(model);
		this.presenter = presenter;

		presenter.init();
	}

	public Toolbar getToolbar() {
		return toolbar;
	}

	@Override
	public Context getActivityContext() {
		return this;
	}

	@Override
	public Context getAppContext() {
		return getRoarApplication().getApplicationContext();
	}

	@Override
	public RoarApplication getRoarApplication() {
		// The cast holds only when the manifest names RoarApplication as the application class.
		return (RoarApplication) this.getApplication();
	}

	@Override
	public RoarApi getRoarApi() {
		return getRoarApplication().getApi();
	}

	@Override
	public Bus getBus() {
		return getRoarApplication().getBus();
	}

	@Override public void showFriendsList(ArrayList<FacebookFriend> friends) {
		mAdapter.setData(friends);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Plays the reverse slide when leaving, mirroring the one set in onCreate.
		overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
	}
}
