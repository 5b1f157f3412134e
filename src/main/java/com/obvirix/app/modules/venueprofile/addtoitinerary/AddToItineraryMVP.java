package com.obvirix.app.modules.venueprofile.addtoitinerary;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.network.RoarApi;

import java.util.ArrayList;
import java.util.Set;

/**
 * Contract for this screen. The activity implements RequiredViewOps. The presenter is used both as
 * ProvidedPresenterOps by the view and as RequiredPresenterOps by the model.
 */
public interface AddToItineraryMVP {

    // Operations that View must implement
    interface RequiredViewOps {

        void navigateBack();
        void showSnackbar(String message);

        // Activity context
        Context getActivityContext();
        // Application context
        Context getAppContext();
        /**
         * May be null when the launching intent carried no extras.
         */
        Bundle getIntentExtras();

        Toolbar getToolbar();
        RecyclerView getRecyclerView();
        RelativeLayout getAddButton();

        RoarApi getApi();
        RoarApplication getRoarApplication();
    }

    // Operations offered to the Presenter format View -> Presenter communication
    interface ProvidedPresenterOps {
        void init();
        void onResume();
        /**
         * True when destroyed for a configuration change; the model then keeps its presenter
         * reference.
         */
        void onDestroy(boolean isChangingConfigurations);

        void setView(RequiredViewOps view);
    }

    // Operations that must be implemented by a Presenter so a Model can communicate with it
    interface RequiredPresenterOps {
        // Notify that the friend ids have been updated
        void updateFriendIds(ArrayList<Integer> friendIds);

        /**
         * Called by the model with the same list it has just stored.
         */
        void updateItineraries(ArrayList<Itinerary> itineraries);
    }

    // Operations offered to the Model format Presenter -> Model communication
    interface ProvidedModelOps {
        void onDestroy(boolean isChangingConfigurations);

        ArrayList<Itinerary> getItineraries();
        void setItineraries(ArrayList<Itinerary> itineraries);

        ArrayList<Integer> getFriendIds();
        void setFriendIds(ArrayList<Integer> friendIds);

        String getCurrentVenueId();
        void setCurrentVenueId(String venueId);

        /**
         * Both sets are returned as the model's own instances, so callers change model state by
         * adding to them.
         */
        Set<String> getItinerariesToAddVenueTo();
        Set<String> getItinerariesToRemoveVenueFrom();
    }
}
