/*
 * Defines the contracts between the itineraries view, presenter and model. The view hands its
 * widgets, contexts and API to the presenter. The presenter takes lifecycle calls from the view.
 * The model stores the list and reports each new list back through updateItineraries.
 */
package com.obvirix.app.modules.itineraries;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.network.RoarApi;

import java.util.ArrayList;

public interface ItinerariesMVP {
    interface RequiredViewOps {
        void navigateBack();

        Toolbar getToolbar();

        RecyclerView getRecyclerView();

        RelativeLayout getAddButton();

        Context getActivityContext();

        Context getAppContext();

        RoarApplication getRoarApplication();

        RoarApi getApi();

        /**
         * The presenter calls this with a load-failure message when the itinerary request errors.
         */
        void showSnackbar(String text);

        void showNoItinerariesText();

        void hideNoItinerariesText();
    }

    interface ProvidedPresenterOps {
        void setView(RequiredViewOps view);

        void init();

        void onResume();

        /**
         * isChangingConfig is true when the activity is only being recreated, so state can be kept
         * for the next instance.
         */
        void onDestroy(boolean isChangingConfig);
    }

    interface RequiredPresenterOps {
        void updateItineraries(ArrayList<Itinerary> itineraries);
    }

    interface ProvidedModelOps {
        void onDestroy(boolean isChangingConfig);

        ArrayList<Itinerary> getItineraries();

        void setItineraries(ArrayList<Itinerary> itineraries);
    }
}
