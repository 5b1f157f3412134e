/*
 * Mediates the location-sharing screen: it holds the view weakly and the model strongly, turns
 * button clicks into sharing API calls, and pushes results into the model, which calls back here
 * to update the view. Network calls run on the io scheduler and deliver on the main thread; their
 * subscriptions are collected and cancelled in onDestroy. A once-per-second timer, started by the
 * first time update, makes the model resend its stored window so the countdown stays current. The
 * duration dialog reports the chosen length through the callback methods at the end.
 */
package com.obvirix.app.modules.sharing;

import android.content.Context;
import android.content.Intent;

import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.dialogs.SharingLocationTimeSelectionDialog;
import com.obvirix.app.modules.sharing.planpicker.PickPlanActivity;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.responses.ToggleLocationResponse;
import com.squareup.otto.Bus;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ShareLocationPresenter implements LocationShareMVP.ProvidedPresenterOps, LocationShareMVP.RequiredPresenterOps, SharingLocationTimeSelectionDialog.TimeSelectionCallback {

    /**
     * Every API subscription is added here so onDestroy can cancel requests still in flight.
     */
    private List<Subscription> subscriptions = new LinkedList<>();
    /**
     * Weak so a destroyed activity can be collected; onDestroy also sets this field itself to
     * null.
     */
    private WeakReference<LocationShareMVP.RequiredViewOps> view;
    private LocationShareMVP.ProvidedModelOps model;
    private RoarApi api;
    private Bus bus;

    private SharedPreferenceHelper sharedPreferenceHelper;

    private SharingLocationTimeSelectionDialog dialog;

    public ShareLocationPresenter(LocationShareMVP.RequiredViewOps view, RoarApi api, Bus bus) {
        this.view = new WeakReference<>(view);
        this.api = api;
        this.bus = bus;

        // Both are built from the view's context at construction, so the view must be alive when
        // the presenter is created.
        dialog = new SharingLocationTimeSelectionDialog(getView().getActivityContext(), this);
        sharedPreferenceHelper = new SharedPreferenceHelper(getView().getActivityContext());
    }

    /**
     * Throws NullPointerException with "View is unavailable" once onDestroy has cleared the field;
     * if only the referenced activity was collected, it returns null instead.
     */
    private LocationShareMVP.RequiredViewOps getView() throws NullPointerException {
        return Objects.requireNonNull(view, "View is unavailable").get();
    }

    @Override
    public Context getActivityContext() {
        // Either case ends in a NullPointerException here, which is turned into a null context.
        try {
            return getView().getActivityContext();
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
        if(getView() != null) return getView().getRoarApplication();
        else return null;
    }

    public void setModel(LocationShareMVP.ProvidedModelOps model) { this.model = model; }


    //region Implements ViewModel Methods
    @Override
    public void handleToggleTrackingStateUpdate(Boolean trackingEnabled) {
        getView().displayToggleTrackingStateUpdate(trackingEnabled);
    }

    @Override
    public void handleTrackingTimeUpdate(Date from, Date to) {
        TinyLogger.Log("handleTrackingTimeUpdate ");
        // Incomplete windows are skipped, but the timer below is still started.
        if(from != null && to != null) {
            getView().displayTrackingTimeUpdate(from, to);
        }
        // The first time update starts the timer; each tick calls model.update, which comes back
        // here, so this method is also the per-second redraw.
        if (timer == null) { setTimer(); }
    }
    //endregion

    //region Implements Model Methods
    @Override
    public void tellModelTrackingTimeUpdated(Date from, Date to) {
        // Dates become epoch milliseconds, the unit the model stores and turns back into Dates.
        model.changeTrackingTime(from.getTime(), to.getTime());
    }

    @Override
    public void onDestroy(boolean isChangeConfigurations) {
        // The view is dropped first; the model is kept only across a configuration change.
        view = null;
        model.onDestroy(isChangeConfigurations);
        if(!isChangeConfigurations) {
            model = null;
        }

        // The timer is static, so stopping it here stops it for every presenter; the next time
        // update creates a new one.
        if(timer != null) {
            timer.unsubscribe();
            timer = null;
        }

        for(Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void updateTrackingState(boolean enabled) {
        // The model is updated first and calls back to redraw the status; turning sharing off also
        // forgets the watched itinerary.
        model.toggleTrackingStateUpdated(enabled);
        if(enabled) {
            getView().showSafetyAlertsLayout();
        } else {
            sharedPreferenceHelper.setSafetyAlertItineraryName(null);
            getView().hideSafetyAlertsLayout();
        }
    }

    @Override
    public void shareButtonClicked() {
        TinyLogger.Log("shareButtonClicked");
        // Unboxes the model's state, which updateTrackingState sets while the activity is created;
        // off opens the duration dialog, on stops sharing.
        if(!model.trackingIsEnabled()) {
            dialog.show();
        } else {
            disableTracking();
        }
    }

    /**
     * Without an hours argument, toggleLocationSharing is the call that stops sharing. The response
     * carries the new state.
     */
    private void disableTracking() {
        // Disabling Tracking
        Subscription subscription = api.toggleLocationSharing()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToggleLocationResponse>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                        showSnackbar(getActivityContext().getString(R.string.message_no_internet));
                    }

                    @Override
                    public void onNext(ToggleLocationResponse response) {
                        TinyLogger.Log("disableTracking onNext");
                        // The server's window is in seconds; multiplying by the long literal 1000L
                        // gives milliseconds in long arithmetic.
                        model.toggleTrackingStateUpdated(response.getData().getTrackable());
                        // A response with no track means sharing ended, so the safety section is
                        // hidden and its itinerary cleared.
                        if(response.getData().getTrack()!=null)
                            model.changeTrackingTime(response.getData().getTrack().getFrom() * 1000L, response.getData().getTrack().getTo()*1000L);
                        else {
                            getView().hideSafetyAlertsLayout();
                            sharedPreferenceHelper.setSafetyAlertItineraryName(null);

                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void enableTracking(int hours) {
        // Enabling Tracking
        Subscription subscription = api.toggleLocationSharing(hours)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToggleLocationResponse>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Got error " + e.getMessage());
                        showSnackbar(getActivityContext().getString(R.string.message_no_internet));
                    }

                    @Override
                    public void onNext(ToggleLocationResponse response) {
                        TinyLogger.Log("disableTracking onNext");
                        model.toggleTrackingStateUpdated(response.getData().getTrackable());
                        // Only a response carrying a window starts the countdown and shows the
                        // safety-alerts section.
                        if(response.getData().getTrack()!=null) {
                            model.changeTrackingTime(response.getData().getTrack().getFrom() * 1000L, response.getData().getTrack().getTo()*1000L);
                            getView().showSafetyAlertsLayout();
                        }
                    }
                });
        subscriptions.add(subscription);
    }
    //endregion

    public void setTimer() {
            TinyLogger.Log("Setting timer");
            if (timer == null) {
                TinyLogger.Log("Creating timer");
                // Emits every second on the computation scheduler; results move to the main thread
                // because model.update leads to view redraws.
                timer = Observable.interval(1, TimeUnit.SECONDS, Schedulers.computation())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                model.update();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe();
            }
        }

    /**
     * Static, so one timer is shared by every presenter instance and a new presenter finds any
     * running timer already set.
     */
    private static Subscription timer;

    private void showSnackbar(String text) {
        getView().showSnackbar(text);
    }

    @Override
    public void selectPlanButtonClicked() {
        // A saved itinerary name means alerts are on, so the button stops them; otherwise the plan
        // picker opens and the activity rereads the name on resume.
        if(sharedPreferenceHelper.getSafetyAlertItineraryName()!=null) // they want to stop Safety Alerts
        {
            unsubscribeFromAlerts();
        } else { // Start the picker activity
            getView().getActivityContext().startActivity(new Intent(getView().getActivityContext(), PickPlanActivity.class));
        }
    }

    private void unsubscribeFromAlerts() {
        Subscription subscription = getView().getRoarApi().unsubscribeFromItinerary()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {

                    @Override
                    public void onCompleted() {
                        // Do nothing.
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showSnackbar(getActivityContext().getString(R.string.message_no_internet));
                    }

                    @Override
                    public void onNext(Void nothing) {
                        // The name is cleared only after the server confirms, and the layout is
                        // rebuilt to offer plan selection again.
                        sharedPreferenceHelper.setSafetyAlertItineraryName(null);
                        getView().configureSafetyAlertsLayout();
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void button8HoursClicked() {
        enableTracking(8);
    }

    @Override
    public void button12HoursClicked() {
        enableTracking(12);
    }

    @Override
    public void buttonIndefinitelyClicked() {
        // 365 × 24 = 8,760 hours stands for an unlimited share; the activity shows "Sharing
        // Indefinitely" since more than 12 hours remain.
        enableTracking(365*24);
    }
}
