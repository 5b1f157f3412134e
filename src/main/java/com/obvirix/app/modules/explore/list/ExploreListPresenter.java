/*
 * Drives the explore venue list: it reads launch arguments into the model, fetches the first page
 * for a custom or last-known location, and loads further pages as the user scrolls to the end. It
 * also opens a venue's profile on click. Network results arrive on the main thread through RxJava
 * subscribers that write into the model, and the model calls handleVenuesList to reach the view.
 * setModel must be called before init, and getAdapter before any load, because loading writes the
 * location into the adapter; every subscription is kept so onDestroy can cancel it.
 */
package com.obvirix.app.modules.explore.list;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.GetVenuesForLocationEvent;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.models.wrappers.MultipleVenuesResponseWrapper;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.obvirix.app.network.RoarApi;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ExploreListPresenter implements ExploreListMVP.ProvidedPresenterOps,
                                             ExploreListMVP.RequiredPresenterOps,
                                             ExploreListAdapter.VenueClickedCallback {

    private ExploreListAdapter adapter;

    private List<Subscription> subscriptions = new LinkedList<>();
    /**
     * Held weakly so the presenter does not keep the view alive; onDestroy also drops this
     * reference altogether.
     */
    private WeakReference<ExploreListMVP.RequiredViewOps> mView;
    private ExploreListMVP.ProvidedModelOps mModel;

    private int pastVisiblesItems;
    private int visibleItemCount;
    private int totalItemCount;
    /**
     * Stops a second page request from starting while one is in flight. It is reset when a page
     * arrives or its request fails.
     */
    private boolean loading = false;

    public ExploreListPresenter(ExploreListMVP.RequiredViewOps view) {
        this.mView = new WeakReference<>(view);
    }

    // Throws a NullPointerException if the View reference has been released.
    private ExploreListMVP.RequiredViewOps getView() throws NullPointerException {
        Objects.requireNonNull(mView, "View is unavailable");
        return mView.get();
    }

    public void setModel(ExploreListMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public void init() {
        Bundle args = getView().getArgs();

        // A custom location is applied only when latitude, longitude and name are all present;
        // otherwise venues follow the last-known location.
        if (args.containsKey("filter_latitude") &&
                args.containsKey("filter_longitude") &&
                args.containsKey("filter_location_name")) {
            setCustomLocation(args);
        }
        String venueType = args.getString("venueType");
        mModel.setVenueType(venueType);

        //set the refreshing UI
        getView().setRefreshing(true);
    }

    private void setCustomLocation(Bundle args) {
        // set custom location and set presenter to keep track of new location switch
        Float latitude = args.getFloat("filter_latitude");
        Float longitude = args.getFloat("filter_longitude");
        Location customLocation = new Location("roar");
        customLocation.setLatitude(latitude);
        customLocation.setLongitude(longitude);
        String customLocationName = args.getString("filter_location_name", null);
        mModel.setCustomLocation(customLocation);
        mModel.setCustomLocationName(customLocationName);
        // Marks the location as given so onResume, onRefresh and location events stop using the
        // last-known device location.
        mModel.setLocationGiven();
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // The view is dropped on every destroy, while the model reference is kept only across a
        // configuration change.
        this.mView = null;
        mModel.onDestroy(isChangingConfigurations);
        if (!isChangingConfigurations) {
            mModel = null;
        }

        // Cancelling the requests stops their callbacks, which would otherwise call getView after
        // the view reference is gone.
        for (Subscription s : subscriptions) {
            s.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        // Loads only when nothing is shown yet, so returning to a filled list does not refetch. A
        // given custom location wins; with neither it nor a last-known location, nothing is
        // requested here, and getVenuesForLocationEventReceived can load later.
        if (listIsEmpty()) {
            if (mModel.locationIsGiven() && mModel.getCustomLocation() != null) {
                getView().setRefreshing(true);
                loadVenueList(mModel.getVenueType(), mModel.getCustomLocation());
            } else if (getRoarApi().getLastKnownLocation() != null) {
                getView().setRefreshing(true);
                loadVenueList(mModel.getVenueType());
            }
        }
    }

    @Override
    public void recyclerViewScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0) //check for scroll down
        {
            visibleItemCount = getView().getLinearLayoutManager().getChildCount();
            totalItemCount = getView().getLinearLayoutManager().getItemCount();
            pastVisiblesItems = getView().getLinearLayoutManager().findFirstVisibleItemPosition();

            if (!loading) {
                // Example: with 5 rows on screen, the first visible at position 15 and 20 items in
                // total, 5 + 15 >= 20, so the next page is requested. The loading flag keeps
                // further scroll events from sending the same request again.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    loading = true;
                    TinyLogger.Log("LAST ITEM REACHED");
                    loadMoreVenues(mModel.getVenueType());
                }
            }
        }
    }

    @Override
    public ExploreListAdapter getAdapter(List<Venue> venueList) {
        // The adapter is built once, with the custom location name fixed at that moment; later
        // calls only replace its list.
        if (adapter == null) {
            int profileColorDark = ContextCompat.getColor(getFragmentContext(), R.color.profileBackgroundDark);
            int profileColorLight = ContextCompat.getColor(getFragmentContext(), R.color.profileBackgroundLight);
            adapter = new ExploreListAdapter(getFragmentContext(), venueList, this, profileColorDark, profileColorLight, mModel.getCustomLocationName());
        }
        adapter.setLocations(venueList);
        return adapter;
    }

    private void loadVenueList(String venueType) {
        loadVenueList(venueType, getRoarApi().getLastKnownLocation());
    }

    private void loadVenueList(String venueType, Location location) {
            // Page one is requested for a lat/lng string derived from the location, and the
            // adapter receives the same location, so the adapter must already exist.
            String latLngString = getRoarApplication().getLatLngStringFromLocation(location);
            retrieveVenues(latLngString, venueType);
            adapter.setCurrentLocation(location);
    }

    private void loadMoreVenues(String venueType) {
            retrieveMoreVenues(venueType);
    }

    /**
     * Fetches page one on the IO scheduler and delivers each result and error on the main thread.
     */
    private void retrieveVenues(final String finalLatLong, String venueType) {
        Subscription subscription = getRoarApi().getVenuesByType(finalLatLong, venueType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MultipleVenuesResponseWrapper>() {
                    @Override
                    public void onCompleted() {
                        getView().setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                        getView().setRefreshing(false);
                        getView().showSnackbar(getFragmentContext().getString(R.string.message_load_fail_venues));
                    }

                    @Override
                    public void onNext(MultipleVenuesResponseWrapper response) {
                        TinyLogger.Log("shareButtonClicked onNext");
                        // Storing the list makes the model call handleVenuesList, which displays
                        // it before the empty-state text is updated.
                        mModel.setVenuesList(response.getData().getData());
                        if (mModel.getVenuesList().isEmpty()) {
                            getView().showNoVenuesText("Nothing nearby");
                        } else {
                            getView().hideNoVenuesText();
                        }

                        // The origin string is saved with the page numbers so scrolling requests
                        // later pages for the same place, even if the device location changes
                        // meanwhile.
                        mModel.saveCurrentResultsMetaData(finalLatLong, response.getData().getCurrent_page(), response.getData().getLast_page());
                        // Resetting here lets scrolling request page two of the new result set.
                        loading = false;
                    }
                });
        subscriptions.add(subscription);
    }

    private void retrieveMoreVenues(String venueType) {

        String latLong = mModel.getCurrentLatLng();
        int currentPage = mModel.getCurrentPage();
        int lastPage = mModel.getLastPage();

            // Stops once the saved current page reaches the server's last page; for example,
            // current 3 of last 3 sends nothing.
            if (currentPage < lastPage) {
                    // Requests currentPage + 1 using the origin saved with the first page, not the
                    // current location.
                    Subscription subscription = getRoarApi().getVenuesByType(latLong, venueType, currentPage + 1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<MultipleVenuesResponseWrapper>() {
                                @Override
                                public void onCompleted() {
                                    loading = false;
                                }

                                @Override
                                public void onError(Throwable e) {
                                    TinyLogger.Log("Got error " + e.getMessage());
                                    loading = false;
                                }

                                @Override
                                public void onNext(MultipleVenuesResponseWrapper venuesResponse) {
                                    // Appends to the model's list in place rather than replacing
                                    // it, then tells the adapter to redraw; handleVenuesList is
                                    // not called for these pages.
                                    mModel.getVenuesList().addAll(venuesResponse.getData().getData());
                                    adapter.notifyDataSetChanged();

                                    mModel.saveCurrentResultsMetaData(latLong, venuesResponse.getData().getCurrent_page(), venuesResponse.getData().getLast_page());

                                    loading = false;
                                }
                            });
                    subscriptions.add(subscription);
            }
    }

    @Override
    public Context getFragmentContext() {
        return getView().getFragmentContext();
    }

    @Override
    public void venueClicked(String venueId) {
        Intent intent = new Intent(getFragmentContext(), VenueProfileActivity.class);
        intent.putExtra("venue_id", venueId);
        getFragmentContext().startActivity(intent);
    }


    @Override
    public void getVenuesForLocationEventReceived(GetVenuesForLocationEvent event) {
        // Location updates reload the list only when no custom location was given, so the device
        // location never overrides a chosen place.
        if (! mModel.locationIsGiven()) {
            loadVenueList(mModel.getVenueType());
        }
    }

    @Override
    public void onRefresh() {
        // Reloads page one from the custom location if one was given, otherwise from the
        // last-known location, replacing the current list.
        if (mModel.locationIsGiven()) {
            loadVenueList(mModel.getVenueType(), mModel.getCustomLocation());
        } else {
            loadVenueList(mModel.getVenueType());
        }
    }

    @Override
    public void handleVenuesList(List<Venue> venues) {
        mView.get().displayVenues(venues);
    }

    @Override
    public Location getCurrentLocation() {
        return getView().getRoarApi().getLastKnownLocation();
    }

    private RoarApplication getRoarApplication() {
        return getView().getRoarApplication();
    }

    private RoarApi getRoarApi() {
        return getRoarApplication().getApi();
    }

    private boolean listIsEmpty() {
        return adapter.getItemCount() == 0;
    }

    @Override
    public Context getAppContext() {
        return null;
    }
}
