/*
 * Declares the four contracts of the itinerary members screen. RequiredViewOps is what the
 * activity supplies. ProvidedPresenterOps is what the activity calls: first the three setters,
 * then init, then lifecycle and editing calls. ProvidedModelOps holds the screen's state.
 * RequiredPresenterOps is how the model pushes changes back; it calls updateFriends after each
 * added friend and updateItineraryName whenever the name is set.
 */
package com.obvirix.app.modules.itineraries.members;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.network.RoarApi;

import java.util.ArrayList;

public interface ItineraryMembersMVP {
    interface RequiredViewOps {

        Context getAppContext();

        Toolbar getToolbar();

        RecyclerView getRecyclerView();

        void updateFriendList(ArrayList<ProfileResponse> friends);

        void disableEditingMode();

        void enableEditingMode();

        void inflateMenu();

        void setName(String itineraryName);

        void displayItineraryName(String itineraryName);

        void showSnackbar(String message);

        Bundle getExtras();

        void navigateBack();

        RoarApplication getRoarApplication();

        String getNewName();

        RoarApi getApi();

        Context getActivityContext();
    }

    interface ProvidedPresenterOps {
        void setView(RequiredViewOps view);

        void init();

        void setItineraryName(String itineraryName);

        void setFriendIds(ArrayList<Integer> friendIds);

        void setItineraryId(String itineraryUuid);

        /**
         * The flag tells whether the activity is being recreated; the model keeps its presenter
         * only in that case.
         */
        void onDestroy(boolean isChangingConfigurations);

        void onResume();

        void saveChanges();

        void enableEditingMode();

        void disableEditingMode();

        /**
         * Flips the list's selection mode rather than setting it; the activity calls it each time
         * it enters or leaves editing.
         */
        void toggleCheckboxes();
    }

    interface ProvidedModelOps {
        void onDestroy(boolean isChangingConfiguration);

        ArrayList<Integer> getFriendIds();

        void setFriendIds(ArrayList<Integer> friendIds);

        ArrayList<ProfileResponse> getFriends();

        /**
         * Appends the friend and immediately reports the whole list through
         * RequiredPresenterOps.updateFriends.
         */
        void addFriend(ProfileResponse friend);

        void setItineraryName(String itineraryName);

        Itinerary getItinerary();

        void setItinerary(Itinerary itinerary);

        void setItineraryId(String itineraryId);
    }

    interface RequiredPresenterOps {

        void updateFriends(ArrayList<ProfileResponse> friends);

        void updateItineraryName(String itineraryName);
    }
}
