/*
 * Keeps the most recent friend list, forwards it to the presenter for display and answers
 * request-state lookups by id; a state change only asks the presenter to fetch the list again.
 */
package com.obvirix.app.modules.friends.add;

import com.obvirix.app.modules.friends.models.FacebookFriend;

import java.util.ArrayList;

public class AddFriendsModel implements AddFriendsMVP.ProvidedModelOps {
	private ArrayList<FacebookFriend> friends;
	private AddFriendsMVP.RequiredPresenterOps presenter;
	/**
	 * States the presenter compares against: add sends a request, accept accepts an incoming one,
	 * pending makes no call.
	 */
	public static final String STATE_ADD = "add";
	public static final String STATE_ACCEPT = "accept";
	public static final String STATE_PENDING = "pending";

	public AddFriendsModel(AddFriendsMVP.RequiredPresenterOps presenter) {
		this.presenter = presenter;
	}

	@Override
	public void handleFriendsListReceived(ArrayList<FacebookFriend> friends) {
		this.friends = friends;
		presenter.passFriendsToView(friends);
	}

	@Override
	public void friendStateUpdated(int id) {
		presenter.updateFriendsState();
	}

	/**
	 * Matches ids as decimal strings, so id 7 matches "7"; friends stays null until
	 * handleFriendsListReceived runs, so lookups belong after the first list arrives.
	 */
	@Override
	public String getFriendRequestState(String id) {
		for(FacebookFriend friend : friends) {
			if(Integer.toString(friend.getId()).equals(id)) {
				return friend.getState();
			}
		}

		return null;
	}
}
