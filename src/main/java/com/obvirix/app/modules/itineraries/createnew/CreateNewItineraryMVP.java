/*
 * Contracts between the create-itinerary screen, its presenter and its model. The view exposes its
 * widgets, contexts, API and heading toggles so that the presenter can drive the screen. The
 * presenter offers lifecycle hooks, and the model keeps the friends list and the ids chosen for
 * sharing. RequiredPresenterOps declares no methods.
 */
package com.obvirix.app.modules.itineraries.createnew;

import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.RoarApi;

import java.util.ArrayList;

public interface CreateNewItineraryMVP {

    interface RequiredViewOps {

        void navigateBack();
        void hideFriendsHeading();
        void showFriendsHeading();
        void hideGroupsHeading();
        void showGroupsHeading();

        Context getActivityContext();
        Context getAppContext();

        Toolbar getToolbar();
        EditText getItineraryName();
        RecyclerView getFriendsRecyclerView();
        RecyclerView getGroupsRecyclerView();

        RoarApplication getRoarApplication();
        RoarApi getApi();

        /**
         * Declared for the view, but the activity shown implements no such method itself.
         */
        void showSnackbar(String message);
    }

    interface ProvidedPresenterOps {

        void init();
        void onResume();
        /**
         * The flag is true when the activity is being recreated for a configuration change instead
         * of finishing.
         */
        void onDestroy(boolean isChangingConfigurations);
    }

    interface RequiredPresenterOps {

    }

    interface ProvidedModelOps {
        /**
         * Returns user ids, while getAllFriends returns full user objects.
         */
        ArrayList<Integer> getFriendsToShareWith();
        ArrayList<RoarUser> getAllFriends();

        void onDestroy(boolean isChangingConfigurations);
    }

}
