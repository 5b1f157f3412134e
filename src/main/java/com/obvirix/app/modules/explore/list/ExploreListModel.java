/*
 * Holds the explore list's state between presenter calls: the venue type, the current venue list,
 * an optional custom location with its name, and paging data from the last response. Storing a
 * venue list immediately pushes it to the presenter, so a presenter must be set whenever
 * setVenuesList is called. onDestroy releases that presenter only when the host is not merely
 * changing configuration.
 */
package com.obvirix.app.modules.explore.list;

import android.location.Location;

import com.obvirix.app.models.venue.Venue;

import java.util.List;

public class ExploreListModel implements ExploreListMVP.ProvidedModelOps {

    private ExploreListMVP.RequiredPresenterOps mPresenter;
    private String venueType;
    private List<Venue> venues;
    /**
     * One-way flag that only setLocationGiven sets and nothing here clears, so once a custom
     * location is chosen, later loads keep using it.
     */
    private boolean locationIsGiven = false;
    private Location customLocation;
    private String customLocationName;

    private int currentPage;
    private int lastPage;
    private String currentLatLng;

    public ExploreListModel(ExploreListMVP.RequiredPresenterOps presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        if (!isChangingConfigurations) {
            mPresenter = null;
        }
    }

    @Override
    public String getVenueType() {
        return venueType;
    }

    @Override
    public void setVenueType(String venueType) {
        this.venueType = venueType;
    }

    @Override
    public List<Venue> getVenuesList() {
        return venues;
    }

    @Override
    public void setVenuesList(List<Venue> venues) {
        // The reference is kept as given, and the presenter later appends further pages to this
        // same object, so the list passed in must be mutable.
        this.venues = venues;
        mPresenter.handleVenuesList(venues);
    }

    @Override
    public boolean locationIsGiven() {
        return this.locationIsGiven;
    }

    @Override
    public void setLocationGiven() {
        this.locationIsGiven = true;
    }

    @Override
    public Location getCustomLocation() {
        return customLocation;
    }

    @Override
    public void setCustomLocation(Location customLocation) {
        this.customLocation = customLocation;
    }

    @Override
    public String getCustomLocationName() {
        return customLocationName;
    }

    @Override
    public void setCustomLocationName(String customLocationName) {
        this.customLocationName = customLocationName;
    }

    @Override
    public void saveCurrentResultsMetaData(String currentLatLng, int currentPage, int lastPage) {
        this.currentLatLng = currentLatLng;
        this.currentPage = currentPage;
        this.lastPage = lastPage;
    }

    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    @Override
    public int getLastPage() {
        return lastPage;
    }

    @Override
    public String getCurrentLatLng() {
        return currentLatLng;
    }

}
