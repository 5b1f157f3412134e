package com.obvirix.app.modules.following;

import android.location.Location;

import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.models.wrappers.FollowedVenuesResponseWrapper;

import java.util.ArrayList;

/**
 * Basic model that handles data received from API and keeps it in memory
 */
public class FollowingModel implements FollowingMVP.ProvidedModelOps {

    private FollowingMVP.RequiredPresenterOps presenter;

    //The currently cached list of venues
    private ArrayList<Venue> venues;

    /**
     * Constructor
     *
     * @param presenterOps the provided presenter operations
     */
    public FollowingModel(FollowingMVP.RequiredPresenterOps presenterOps) {
        // Must be non-null; every response is forwarded through it.
        this.presenter = presenterOps;
    }

    /**
     * Handle the response received from API
     *
     * @param response the returned response
     * @param location the current location of user
     */
    @Override
    public void handleFollowedVenuesReceived(FollowedVenuesResponseWrapper response, Location location) {
        // Each response replaces the cached list with the response's own list.
        venues = response.getData();

        // location is passed through unchanged and may be null.
        presenter.passVenuesToView(venues, location);
    }
}
