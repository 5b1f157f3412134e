package com.obvirix.app.modules.notifications.friendrequests;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

import java.util.ArrayList;

/**
 * Contract between the friend requests view, presenter and model. Each side is reached only
 * through these interfaces.
 */
public interface FriendRequestsMVP {

    // =================================================================================

    /*  Operations the Presenter offers to the View  */
    interface ProvidedPresenterOps {

        // Sets up the list and requests the friend requests
        void init();

        /**
         * The presenter returns the view's fragment context.
         */
        Context getFragmentContext();

        /**
         * The flag tells whether destruction comes from a configuration change.
         */
        void onDestroy(boolean isChangingConfiguration);

        void onResume();

        // The Model gives the Presenter an array of FriendRequests and the Presenter now tells the View to display them
        void setFriendRequests(ArrayList<FriendRequest> friendRequests);

        // The Presenter receives a reference to the Model from the View
        void setModel(ProvidedModelOps modelOps);
    }

    // =================================================================================

    /*  Operations the View offers to the Presenter  */
    interface RequiredViewOps {

        /**
         * Used for listing, accepting and declining friend requests.
         */
        RoarApi getRoarApi();

        Activity getActivity();
        Fragment getFragment();

        /**
         * The fragment context is used for the list setup, colors and dialogs. The app context is
         * also available through getAppContext.
         */
        Context getFragmentContext();
        Context getAppContext();

        RoarApplication getRoarApplication();

        // Show or hide the "No FriendRequests" text
        void showNoFriendRequestsText();
        void hideNoFriendRequestsText();

        // Get the RecyclerView to attach the FriendRequestListAdapter
        RecyclerView getRecyclerView();

        void startRefreshing();
        /**
         * The presenter calls this after each list fetch, on completion and on error.
         */
        void stopRefreshing();

        /**
         * Shows a short message to the user, such as the no-internet message.
         */
        void showSnackbar(String text);

        PullToRefreshView getRefreshView();

    }

    // =================================================================================


    /*  Operations the Model offers to the Presenter  */
    interface ProvidedModelOps {

        /**
         * The flag has the same meaning as in the presenter's onDestroy.
         */
        void onDestroy(boolean isChangingConfiguration);

        // Returns the current friend requests
        ArrayList<FriendRequest> getFriendRequests();

        // gets FriendRequest from id
        FriendRequest getFriendRequest(long id);

        // We get the FriendRequests from the FriendRequestList call
        void handleFriendRequestList(ArrayList<FriendRequest> friendRequests);
    }


    // =================================================================================

    /*  Operations the Presenter offers to the Model  */
    interface RequiredPresenterOps {

        // Application context
        Context getAppContext();

        // Fragment context
        Context getFragmentContext();

    }

}
