package com.obvirix.app.modules.following;

import android.content.Context;
import android.location.Location;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.models.wrappers.FollowedVenuesResponseWrapper;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FollowingPresenter implements
                FollowingMVP.ProvidedPresenterOps,
                FollowingMVP.RequiredPresenterOps{

    //Use of WeakReference to ensure that the Activity can be garbage collected on configuration change
    private WeakReference<FollowingMVP.RequiredViewOps> view;
    private FollowingMVP.ProvidedModelOps model;

    private RoarApi api;
    private Bus bus;

    /**
     * Constructor
     *
     * @param presenterView the view
     * @param api the api acting as an interface to the network
     * @param bus reference to the otto bus used for communication between objects
     */
    public FollowingPresenter(FollowingMVP.RequiredViewOps presenterView, RoarApi api, Bus bus) {
        // The WeakReference itself is never null here, but get() returns null once the activity
        // has been collected.
        this.view   = new WeakReference<>(presenterView);
        this.api    = api;
        this.bus    = bus;
    }

    /**
     * Retrieve reference to view
     *
     * @return the view
     * @throws NullPointerException when viw is not available throws null pointer exception
     */
    private FollowingMVP.RequiredViewOps getView() throws NullPointerException {
        // With the shown constructor this branch always returns get(), which may be null. Callers
        // then hit a NullPointerException on the returned value.
        if(view != null)
            return view.get();
        else
            throw new NullPointerException("View is unavailable");
    }

    /**
     * Getter
     *
     * @return the activity context of the view
     */
    @Override
    public Context getActivityContext() {
        try {
            // A collected view makes this call throw NullPointerException, which is turned into
            // null.
            return getView().getActivityContext();
        } catch (NullPointerException e){
            return null;
        }
    }

    /**
     * Getter
     *
     * @return the app context of the view
     */
    @Override
    public Context getAppContext() {
        try{
            return getView().getAppContext();
        } catch(NullPointerException e){
            return null;
        }
    }

    /**
     * Getter
     *
     * @return Roar Application instance
     */
    @Override
    public RoarApplication getRoarApplication() {
        if(getView() != null)
            return getView().getRoarApplication();
        else
            return null;
    }

    /**
     * Setter
     *
     * @param model reference to model where data will be stored / manipulated
     */
    public void setModel(FollowingMVP.ProvidedModelOps model){
        this.model = model;
    }

    /**
     * Initialise by fetching venues
     */
    @Override
    public void init() {
        // The model must already be set, because the fetch result is handed to it.
        fetchVenues();
    }

    /**
     * Fetch the venues that user follows
     */
    private void fetchVenues(){
        // The request runs on the io scheduler. Results come back on the main thread, so view
        // updates happen on the UI thread.
        api.getFollowedVenues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FollowedVenuesResponseWrapper>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                        // Needs a live view and activity context to build the message; skipped
                        // once the view is gone.
                        if (getView() == null) return;
                        getView().showSnackbar(getActivityContext().getString(R.string.message_load_fail_following));
                    }

                    @Override
                    public void onNext(FollowedVenuesResponseWrapper responseWrapper) {
                        // The last known location may be null, in which case the list shows no
                        // distances.
                        model.handleFollowedVenuesReceived(responseWrapper, api.getLastKnownLocation());
                        // Runs after the list is displayed. getData must be non-null for this
                        // check. Skipped once the view is gone.
                        if (getView() == null) return;
                        if(responseWrapper.getData().isEmpty()){
                            getView().showNoVenuesText();
                        } else {
                            getView().hideNoVenuesText();
                        }
                    }
                });
    }

    /**
     * Unfollow a venue and then reload list
     *
     * @param venue teh venue to unfollow
     */
    @Override
    public void unfollowVenue(Venue venue) {
        // onError does nothing, so a failed unfollow leaves the list unchanged.
        api.unfollowVenue(venue.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Object response) {
                        // Reloads the whole list rather than removing the single row.
                        fetchVenues();
                    }
                });
    }

    /**
     * Pass the received venue to the view
     *
     * @param venues list of venue
     * @param location the location of the user
     */
    @Override
    public void passVenuesToView(ArrayList<Venue> venues, Location location) {
        // Skipped once the view is gone.
        if (view.get() != null) view.get().displayVenues(venues, location);
    }
}
