package com.obvirix.app.modules.friends;

import android.content.Context;
import android.content.Intent;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.responses.groups.GetGroupsResponse;
import com.squareup.otto.Bus;

import java.util.ArrayList;

/**
 * Contracts between the friends screen, its presenter and its model; the activity, the presenter
 * and the model each implement one side.
 */
public interface FriendsMVP {

    // Operations offered from the View to the Presenter [View Java code] => [Presenter]
    // Presenter will implement these methods to be called from the View
    interface ProvidedPresenterOps {
        void init();

        /**
         * isChanging is true when the activity is only being recreated, such as on rotation.
         */
        void onDestroy(boolean isChanging);

        void onResume();

        void unfriend(int id);

        void newGroupPressed();
    }

    // Operations offered from the Model to the Presenter [Model Java code] => [Presenter]
    // Presenter will implement these methods to be called from the Model
    interface RequiredPresenterOps {
        Context getAppContext();

        Context getActivityContext();

        RoarApplication getRoarApplication();

        void passFriendsToView(ArrayList<RoarUser> friends);

        void passGroupsToView(ArrayList<FriendGroup> groups);
    }

    // Operations offered by the View to the Presenter [Presenter] => [View Java code]
    // View will implement these methods
    interface RequiredViewOps {
        Context getAppContext();

        Context getActivityContext();

        RoarApi getRoarApi();

        RoarApplication getRoarApplication();

        Bus getBus();

        /**
         * Same signature as Activity.getIntent, so the activity meets it without extra code.
         */
        Intent getIntent();

        void showFriendsList(ArrayList<RoarUser> friends);

        void showGroupsList(ArrayList<FriendGroup> groups);

        void showNoFriendsText();

        void hideNoFriendsText();

        void hideGroupsHeading();

        void showGroupsHeading();

        /**
         * Coordinates of 0,0 can reach here when the friend had no location.
         */
        void showOnMap(int friendId, String friendName, float lat, float lng
                , String imageUrl);

        void showSnackbar(String errorMessage);
    }

    // Operations offered by the Model to the Presenter [Presenter] => [Model Java code]
    // Model will implement these methods
    interface ProvidedModelOps {
        /**
         * Called with the server's friends response; the model stores the data and then forwards
         * it.
         */
        void handleFriendsListReceived(FriendListResponse response);

        void handleGroupsListReceived(GetGroupsResponse response);

        /**
         * Null until the first response has been handled.
         */
        ArrayList<RoarUser> getFriends();

        ArrayList<FriendGroup> getGroups();

        /**
         * Only a final destroy, with isChangingConfiguration false, should drop the model's
         * reference to the presenter.
         */
        void onDestroy(boolean isChangingConfiguration);
    }
}
