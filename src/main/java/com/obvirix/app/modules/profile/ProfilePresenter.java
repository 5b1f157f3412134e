/*
 * Drives the profile screen by fetching the profile and the check-in history from the API on the
 * io scheduler and handling the results on the main thread. The profile payload goes to the model,
 * and the handle methods push counts, name, picture, age and tracking state into the view. The
 * view is held only through a weak reference. init must run before onResume can refresh check-ins,
 * and setModel must run before any profile result or timer tick arrives. A one-minute timer
 * redraws the tracking arc until handleNotTracking or onDestroy cancels it, and onDestroy also
 * cancels every network subscription kept in the list.
 */
package com.obvirix.app.modules.profile;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.GetVenuesForLocationEvent;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.modules.notifications.NotificationsActivity;
import com.obvirix.app.modules.venueprofile.VenueProfileActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.responses.CheckinsResponse;
import com.obvirix.app.network.responses.ProfileResponseWrapper;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProfilePresenter implements ProfileMVP.ProvidedPresenterOps, ProfileMVP.RequiredPresenterOps {

    /**
     * A weak reference, so the presenter does not keep a destroyed view alive; get() returns null
     * once the view has been collected.
     */
    private WeakReference<ProfileMVP.RequiredViewOps> view;
    /**
     * Holds every profile and check-in subscription so that onDestroy can cancel them together.
     */
    private LinkedList<Subscription> subscriptions = new LinkedList<>();
    private Bus bus;
    /**
     * Null whenever no countdown is running; setTimer and updateTrackingCountdown check for null
     * so that only one interval runs at a time.
     */
    private Subscription timer;
    /**
     * Null until init runs setupCheckinsList; onResume and the location event check it before
     * touching the list.
     */
    private VenueListAdapter mAdapter;
    private RoarApi api;
    /**
     * Set through setModel after construction; getProfile's result, the tracking getters and the
     * timer tick all dereference it.
     */
    private ProfileMVP.ProvidedModelOps model;

    public ProfilePresenter(ProfileMVP.RequiredViewOps view, RoarApi api, Bus bus) {
        this.view = new WeakReference<>(view);
        this.api = api;
        this.bus = bus;
    }

    /**
     * The field is assigned in the constructor, so the throw only happens if it is later nulled; a
     * collected view comes back as null instead.
     */
    private ProfileMVP.RequiredViewOps getView() throws NullPointerException {
        if (view != null) {
            return view.get();
        } else {
            throw new NullPointerException("View is unavailable");
        }
    }

    @Override
    public void loadDefaultImage() {
        getView().showProfilePicture(null);
    }

    @Override
    public Context getActivityContext() {
        // Returns null when the view is gone, because the NullPointerException from getView or
        // from calling through a null view is caught here.
        try {
            return getView().getFragmentContext();
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public Context getAppContext() {
        try {
            return getView().getAppContext();
        } catch (NullPointerException e) {
            return null;
        }
    }

    @Override
    public RoarApplication getRoarApplication() {
        if (getView() != null) {
            return getView().getRoarApplication();
        } else {
            return null;
        }
    }

    public void setModel (ProfileMVP.ProvidedModelOps model) {
        this.model = model;
    }

    @Override
    public void init() {
        setupCheckinsList();
    }

    /**
     * Lets the list size itself to its content inside a scrolling parent, with nested scrolling
     * off. Builds the adapter with an empty list and the dark and light row colours, and routes
     * row taps to goToVenue. The adapter must be attached before getCheckins runs, because the
     * check-in result writes into mAdapter.
     */
    private void setupCheckinsList () {
        // Recyclerview for adding VenueList
        RecyclerView myRecycler = getView().getRecyclerView();
        myRecycler.setHasFixedSize(false);
        myRecycler.setNestedScrollingEnabled(false);
        myRecycler.setLayoutManager(new LinearLayoutManager(getActivityContext()));
        int colour0 = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundDark);
        int colour1 = ContextCompat.getColor(getActivityContext(), R.color.profileBackgroundLight);
        mAdapter = new VenueListAdapter(getActivityContext(), new ArrayList<>(), new VenueListAdapter.VenueClickedCallback() {
            @Override
            public void venueClicked(String venueId) {
                goToVenue(venueId);
            }
        }, colour0, colour1);
        myRecycler.setAdapter(mAdapter);

        getCheckins();
    }

    /**
     * The venue id travels under the "venue_id" extra, so the receiving screen must read that same
     * key.
     */
    private void goToVenue(String venueId) {
        Intent intent = new Intent(getFragmentContext(), VenueProfileActivity.class);
        intent.putExtra("venue_id", venueId);
        getFragmentContext().startActivity(intent);
    }

    @Override
    public void onResume() {
        // Check latest profile info
        getProfile();

        // Before init there is no adapter, so only the profile is refreshed; fetching check-ins
        // then would leave onNext with a null adapter.
        if (mAdapter != null) {
            getCheckins();
        }
    }

    private void getProfile () {
        Observable<ProfileResponseWrapper> profileCall = api.getProfile();
        // Work runs on io and results come back on the main thread, so the model and view updates
        // happen on the UI thread; a failure is only logged and the view keeps its previous
        // values.
        subscriptions.add(profileCall.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProfileResponseWrapper>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                    }

                    @Override
                    public void onNext(ProfileResponseWrapper profileResponse) {
                        model.handleProfileResponse(profileResponse.getData());
                    }
                }));
    }

    @Override
    public void handleTracking() {
        getView().setButtonTextTracking();
    }

    @Override
    public void handleNotTracking() {
        // This clears the progress bar, and stops the timer that would redraw it from the old
        // tracking times.
        if (timer != null) {
            timer.unsubscribe();
            // Nulling the field lets setTimer or updateTrackingCountdown start a fresh timer when
            // tracking resumes.
            timer = null;
        }
        getView().setArcPercentage(0);
        getView().setButtonTextNotTracking();
    }

    @Override
    public void handleFriendCountReceived(int count) {
        view.get().showFriendCount(count);
    }

    @Override
    public void handleFollowingCountReceived(int count) {
        view.get().showFollowingCount(count);
    }

    @Override
    public void handleItineraryCountReceived(int count) {
        view.get().showItineraryCount(count);
    }

    @Override
    public void handleProfileUrlRetrieved(String url) {
        view.get().showProfilePicture(url);
    }

    @Override
    public void handleProfileNameRetrieved(String fullname) {
        getView().showName(fullname);
    }

    @Override
    public void handleProfileInfoRetrieved(String birthday, String gender) {

        Integer age = getAgeFromBirthdayString(birthday);
        getView().showInfo(age, gender);
    }

    /**
     * Returns null for a null or unparseable birthday, which showInfo then receives as the age.
     * The age is the elapsed milliseconds divided by the length of an average Gregorian year
     * (365.2425 days), truncated toward zero.
     */
    private Integer getAgeFromBirthdayString (String birthday) {
        // Bail out and return null, if birthday is null
        if (birthday == null) { return null; }

        // Expected format: "yyyy-MM-dd"
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date birthdayDate = formatter.parse(birthday);
            Calendar birthdayCal = Calendar.getInstance();
            birthdayCal.setTime(birthdayDate);
            Calendar todayCal = Calendar.getInstance();
            Date today = todayCal.getTime();
            // Example: a birthday 30.6 average years ago gives about 965,642,731,000 ms, and
            // dividing by 31,556,952,000 yields 30.
            long age = (today.getTime() - birthdayCal.getTime().getTime()) / 31556952000L; //this is milliseconds in a year.
            return (int) age;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Sets the arc to the share of the from–to window that has already elapsed. Example: a window
     * of 3,600,000 ms with now 900,000 ms past from gives 900,000 / 3,600,000 * 100 = 25. The
     * value is not clamped, so a time before from gives a negative percent and a time after to
     * gives more than 100. The first call also starts the minute timer.
     */
    @Override
    public void updateTrackingCountdown (long from, long to) {
        // Calculate how far through the timeframe between from and to to right now.

        long nowMillis = System.currentTimeMillis();

        long totalMillis = to - from;
        // The limit is 43,200,000 ms, which is 12 hours; in this branch no timer is started.
        if (totalMillis > (60 * 60 * 12 * 1000)) {
            // If this is for more than 12 hours, something is wrong. Show a full arc.
            getView().setArcPercentage(100);
        } else {

            // Float arithmetic keeps the fraction, so a share of 0.25 becomes 25 rather than being
            // truncated to 0 before scaling.
            float millisAlong = nowMillis - from;
            float percentageAlong = (millisAlong / totalMillis * 100);
            int percent = (int) percentageAlong;
            TinyLogger.Log("Setting arc percentage: " + percent);

            getView().setArcPercentage(percent);
            if (timer == null) {
                setTimer();
            }
        }
    }

    @Override
    public boolean isTrackingEnabled() {
        return model.isTrackingEnabled();
    }

    @Override
    public long getTrackingFrom() {
        return model.getTrackingFrom();
    }

    @Override
    public long getTrackingTo() {
        return model.getTrackingTo();
    }

    private void updateModel(long tick) {
    }

    /**
     * Returns true only for the notifications item, to mark the click as consumed; every other
     * item is left to other handlers.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Handle menu actions
        switch (item.getItemId()) {
            case R.id.menu_notifications:
                showNotifications();
                return true;
            default:
                return false;
        }

    }

    private void showNotifications () {
        Intent intent = new Intent(getFragmentContext(), NotificationsActivity.class);
        getFragmentContext().startActivity(intent);
    }

    private Context getFragmentContext() {
        return getView().getFragmentContext();
    }

    /**
     * The flag is not consulted, so a configuration change also cancels in-flight calls and the
     * countdown.
     */
    @Override
    public void onDestroy(boolean isChangingConfiguration) {
        // Cancels the profile and check-in calls tracked in subscriptions.
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        if (timer != null) {
            timer.unsubscribe();
            timer = null;
        }
    }

    /**
     * Calls while a timer exists are no-ops. The first tick arrives one minute after creation and
     * later ticks follow at one-minute intervals. Each tick re-reads from and to from the model on
     * the main thread, so a change in the model shows on the next tick.
     */
    public void setTimer () {
        TinyLogger.Log("Setting timer");
        if (timer == null) {
            TinyLogger.Log("Creating timer");
            timer = Observable.interval(1, TimeUnit.MINUTES, Schedulers.computation()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Action1<Long>() {
                @Override
                public void call(Long tick) {
                    updateTrackingCountdown(model.getTrackingFrom(), model.getTrackingTo());
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribe();
        }
    }

    /**
     * Only the event's arrival matters: the adapter receives the API's last known location and
     * rebinds every row with new distances. The event is ignored before init.
     */
    @Override
    public void getVenuesForLocationEventReceived(GetVenuesForLocationEvent event) {

        if (mAdapter != null) {
            mAdapter.setCurrentLocation(api.getLastKnownLocation());
        }
    }


    private void getCheckins() {
        Observable<CheckinsResponse> checkinsCall = api.getCheckins();
        // Kept in subscriptions so onDestroy cancels it as well.
        subscriptions.add(checkinsCall.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CheckinsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                TinyLogger.Log("Error getting checkins");
            }

            @Override
            public void onNext(CheckinsResponse checkinsResponse) {
                TinyLogger.Log("Got checkins");
                // Deal with the response - Construct Venue and Checkin objects
                ArrayList<Venue> checkins = getVenueArrayListFromResponse(checkinsResponse);

                // And update the list adapter
                mAdapter.setLocations(checkins);
                // Every response replaces the adapter's whole list, and the history heading is
                // shown only while at least one check-in exists.
                if (checkins.isEmpty()) {
                    // If there are no checkins, hide the history heading
                    getView().hideHistoryHeading();
                } else {
                    getView().showHistoryHeading();
                }
            }
        }));
    }

    /**
     * Walks the check-ins in response order and matches each one to a venue by its foursquare id.
     * Each check-in gets its own new Venue carrying that check-in's created_at time. Two check-ins
     * at the same venue therefore become two rows, each with its own timestamp.
     */
    private ArrayList<Venue> getVenueArrayListFromResponse (CheckinsResponse response) {
        ArrayList<Venue> ret = new ArrayList<>();
        for (CheckinsResponse.CheckIn checkin : response.getData().getCheckins().getData()) {
            String foursquareId = checkin.getFoursquare_id();
            Venue foundVenue = findVenueById(foursquareId, response.getData().getVenues());
            Venue thisVenue = new Venue(foundVenue);
            thisVenue.setCreated_at(checkin.getCreated_at());
            ret.add(thisVenue);
        }
        return ret;
    }

    /**
     * Linear search that returns the first venue whose id equals the given id, or null when none
     * match.
     */
    private Venue findVenueById (String id, ArrayList<Venue> list) {
        for (Venue venue : list) {
            if (venue.getId().equals(id)) {
                return venue;
            }
        }
        return null;
    }
}
