/*
 * Contracts for the add-friends screen: the view supplies contexts, the API and the bus and shows
 * the list; the presenter takes user actions and relays data; the model keeps the list and answers
 * state lookups by id. Data flows from presenter to model and back to the view through
 * passFriendsToView, and a state change returns to the presenter through updateFriendsState.
 */
package com.obvirix.app.modules.friends.add;

import android.content.Context;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.friends.models.FacebookFriend;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public interface AddFriendsMVP {
	interface RequiredViewOps {
		Context getActivityContext();
		Context getAppContext();
		RoarApplication getRoarApplication();
		RoarApi getRoarApi();

		Bus getBus();

		void showFriendsList(ArrayList<FacebookFriend> friends);
	}

	interface ProvidedPresenterOps {
		void addFriendClicked(int id);
		void init();
		void acceptFriend(int id);
		void rejectFriend(int id);
	}

	interface RequiredPresenterOps {
		Context getActivityContext();
		Context getAppContext();
		RoarApplication getRoarApplication();

		void passFriendsToView(ArrayList<FacebookFriend> friends);

		void updateFriendsState();
	}

	interface ProvidedModelOps {
		void handleFriendsListReceived(ArrayList<FacebookFriend> friends);

		void friendStateUpdated(int id);

		/**
		 * Takes the id as a string and returns that friend's request state, or null when no friend
		 * matches.
		 */
		String getFriendRequestState(String id);
	}
}
