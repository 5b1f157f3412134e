/*
 * Stores the venue profile's state for the presenter: the venue id, the fetched venue info and the
 * user's current location, with the venue's own location derived from that info on demand.
 */
package com.obvirix.app.modules.venueprofile;

import android.location.Location;

import com.obvirix.app.models.venue.VenueMoreInfo;

public class VenueProfileModel implements VenueProfileMVP.ProvidedModelOps {

    private VenueMoreInfo venueMoreInfo;
    private Location currentLocation;
    private VenueProfileMVP.RequiredPresenterOps mPresenter;
    private String venueId;

    public VenueProfileModel(VenueProfileMVP.RequiredPresenterOps presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfig) {
        // Only a real teardown drops the presenter; on a configuration change it is kept.
        if(!isChangingConfig)
            mPresenter = null;
    }

    @Override
    public VenueMoreInfo getVenueMoreInfo() {
        return venueMoreInfo;
    }

    @Override
    public void setVenueMoreInfo(VenueMoreInfo venueMoreInfo) {
        this.venueMoreInfo = venueMoreInfo;
    }

    @Override
    public void setVenueId(String venueId) {
        this.venueId = venueId;

    }

    @Override
    public String getVenueId() {
        return venueId;
    }

    @Override
    public Location getVenueLocation() {

        // Returns null until setVenueMoreInfo has supplied info; otherwise it builds a fresh
        // Location on each call from the venue's latitude and longitude, leaving the other
        // Location fields at their defaults.
        if( venueMoreInfo != null) {
            Location venueLocation = new Location("roar");
            venueLocation.setLatitude(venueMoreInfo.getLocation().getLat());
            venueLocation.setLongitude(venueMoreInfo.getLocation().getLon());
            return venueLocation;
        }

        return null;
    }

    @Override
    public Location getCurrentLocation() {
        return currentLocation;
    }

    @Override
    public void setCurrentLocation(Location currentLocation) {
        this.currentLocation = currentLocation;
    }




}
