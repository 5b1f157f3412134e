package com.obvirix.app.modules.following;

import android.content.Context;
import android.location.Location;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.models.wrappers.FollowedVenuesResponseWrapper;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.util.ArrayList;

/**
 * Contract between the activity (view), presenter and model. The presenter holds the view weakly.
 */
public interface FollowingMVP {
    /**
     * Required view operations required by presenter to access view
     */
    interface RequiredViewOps {
        // Methods require by the presenter to access the view goes here
        void displayVenues(ArrayList<Venue> venues, Location location);
        /**
         * Called after displayVenues, depending on whether the fetched list is empty.
         */
        void showNoVenuesText();
        void hideNoVenuesText();
        Context getActivityContext();
        Context getAppContext();
        /**
         * Used to report a failed load.
         */
        void showSnackbar(String message);
        RoarApplication getRoarApplication();
        RoarApi getRoarApi();
        Bus getBus();
    }

    /**
     * Required presenter operations required by model to access presenter
     */
    interface RequiredPresenterOps {
        /**
         * Model-to-presenter path. location may be null, in which case distances are hidden.
         */
        void passVenuesToView(ArrayList<Venue> venues, Location location);
        Context getActivityContext();
        Context getAppContext();
        RoarApplication getRoarApplication();
    }

    /**
     * Provided presenter operations the view uses to communicate with the presenter
     */
    interface ProvidedPresenterOps {
        // methods exposed to view for its use goes here
        void init();
        /**
         * A successful unfollow triggers a full refetch.
         */
        void unfollowVenue(Venue venue);
    }

    /**
     * Provided Model operations presenter can use to manipulate model
     */
    interface ProvidedModelOps {
        // methods for model to save/manipulate data goes here
        void handleFollowedVenuesReceived(FollowedVenuesResponseWrapper response, Location location);
    }
}
