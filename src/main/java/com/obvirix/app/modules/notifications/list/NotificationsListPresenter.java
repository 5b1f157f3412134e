/*
 * Drives the notifications list: it reads the list type from the fragment arguments, sets up the
 * RecyclerView and pull-to-refresh, loads notifications from the API and opens a popup for a
 * tapped row. init must run after the fragment's views are bound, and it calls handleArgs first
 * because both the adapter and the loader read the type from the model. Each load replaces any
 * pending one, runs the request on an IO thread and delivers results on the main thread, where the
 * model's shared list is refilled and the adapter is told to redraw. onDestroy drops the view and
 * cancels any pending load.
 */
package com.obvirix.app.modules.notifications.list;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.R;
import com.obvirix.app.enums.NotificationFragmentType;
import com.obvirix.app.models.Notification;
import com.obvirix.app.models.NotificationResponseWrapper;
import com.obvirix.app.views.ItineraryNotificationPopup;
import com.obvirix.app.views.VenueNotificationPopup;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * The view is held through a WeakReference, so the fragment can be collected while this presenter
 * still exists, and getView then yields null.
 */
public class NotificationsListPresenter implements NotificationsListMVP.RequiredPresenterOps,
        NotificationsListMVP.ProvidedPresenterOps,
        NotificationsListAdapter.NotificationClickedCallback,
        PullToRefreshView.OnRefreshListener {
    //View reference
    private WeakReference<NotificationsListMVP.RequiredViewOps> mView;
    //Model reference
    private NotificationsListMVP.ProvidedModelOps mModel;


    //Adapter
    private NotificationsListAdapter adapter;

    // RxJava Subscription
    private Subscription subscription;

    //Constructor
    public NotificationsListPresenter(NotificationsListMVP.RequiredViewOps view) {
        mView = new WeakReference<>(view);
    }

    /**
     * Returns null when the fragment has been collected. Once onDestroy has set mView to null it
     * throws NullPointerException, so every later view call fails.
     */
    private NotificationsListMVP.RequiredViewOps getView() throws NullPointerException {
        if (mView != null)
            return mView.get();
        else throw new NullPointerException("View is unavailable");
    }

    // Model Reference
    public void setModel(NotificationsListMVP.ProvidedModelOps model) {
        this.mModel = model;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void init() {
        handleArgs(getView().getArgs());                   // Gets type of notification fragment to show

        setupRecyclerViewAndAdapter();
        setupRefresh();

        loadNotificationsFromApi();
    }

    private void setupRecyclerViewAndAdapter() {
        RecyclerView recyclerView = getView().getRecyclerView();

        recyclerView.setLayoutManager(new LinearLayoutManager(getFragmentContext()));

        int colorA = ContextCompat.getColor(getFragmentContext(), R.color.profileBackgroundLight);
        int colorB = ContextCompat.getColor(getFragmentContext(), R.color.profileBackgroundDark);

        // The adapter gets the model's list object itself, which handleNotificationsReceived later
        // refills, together with the type as it stands now.
        adapter = new NotificationsListAdapter(getFragmentContext(),
                mModel.getNotifications(),
                this,
                colorA,
                colorB,
                mModel.getNotificationFragmentType());

        recyclerView.setAdapter(adapter);
    }

    private void setupRefresh() {
        getView().getRefreshView().setOnRefreshListener(this);
    }

    private void loadNotificationsFromApi(){
        // A load still pending is dropped, so only the newest one reaches the view.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // Switching on a null type throws NullPointerException, so the arguments must carry a
        // type; any type other than these two starts no load.
        switch (mModel.getNotificationFragmentType()) {
            case VENUE_NOTIFICATIONS:
                loadVenueNotifications();
                break;
            case ITINERARY_NOTIFICATIONS:
                loadItineraryNotifications();
                break;
        }
    }

    private void loadVenueNotifications(){
        // doOnSubscribe sits below subscribeOn, so startRefreshing runs on the thread that calls
        // subscribe while the request itself runs on an IO thread.
        subscription = getView().getRoarApi().fetchVenueNotifications()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().startRefreshing();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NotificationResponseWrapper>() {
                    // observeOn moves these callbacks to the main thread, so they can change
                    // views.
                    @Override
                    public void onCompleted() {
                        getView().stopRefreshing();
                        Log.i("ROAR", "OnCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error, not only a network failure, shows the same no-internet
                        // message.
                        getView().stopRefreshing();
                        getView().showSnackbar(getFragmentContext().getResources().getString(R.string.message_no_internet));
                        Log.e("ROAR", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(NotificationResponseWrapper notificationResponseWrapper) {
                        handleNotificationsReceived(notificationResponseWrapper);
                    }
                });
    }

    private void handleArgs(Bundle args) {
        // The type is read under the key notification_fragment_type. A null Bundle throws
        // NullPointerException here, and an absent key leaves the type null.
        NotificationFragmentType notificationFragmentType = (NotificationFragmentType) args.getSerializable("notification_fragment_type");
        mModel.setNotificationFragmentType(notificationFragmentType);
    }

    private void loadItineraryNotifications(){
        // Same pipeline as loadVenueNotifications, differing only in which API call it starts.
        subscription = getView().getRoarApi().fetchItineraryNotifications()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        getView().startRefreshing();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<NotificationResponseWrapper>() {
                    @Override
                    public void onCompleted() {
                        getView().stopRefreshing();
                        Log.i("ROAR", "OnCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().stopRefreshing();
                        getView().showSnackbar(getFragmentContext().getResources().getString(R.string.message_no_internet));
                        Log.e("ROAR", String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(NotificationResponseWrapper notificationResponseWrapper) {
                        handleNotificationsReceived(notificationResponseWrapper);
                    }
                });
    }

    private void handleNotificationsReceived(NotificationResponseWrapper notificationResponseWrapper) {

        // Clearing and refilling the model's list in place keeps it the same object the adapter
        // reads, and notifyDataSetChanged then redraws every row. For example, a response with
        // three items shows three rows and hides the empty text, while an empty response clears
        // the rows and shows that text. getData must not return null, since addAll throws
        // NullPointerException on null.
        List<Notification> notifications = mModel.getNotifications();
        notifications.clear();
        notifications.addAll(notificationResponseWrapper.getData());
        adapter.notifyDataSetChanged();

        if (notifications.isEmpty()){
            getView().showNoNotificationsText();
        } else {
            getView().hideNoNotificationsText();
        }

    }

    @Override
    public void onDestroy(boolean configurationChange) {
        // The view is dropped even on a configuration change, so getView throws from here on.
        mView = null;
        mModel.onDestroy(configurationChange);

        if (!configurationChange) {
            mModel = null;
        }

        // Unsubscribing stops pending callbacks, which would otherwise call getView and throw.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    @Override
    public Context getFragmentContext() {
        return getView().getFragmentContext();
    }

    @Override
    public Context getAppContext() {
        return getView().getAppContext();
    }



    @Override
    public void notificationClicked(int notification_position) {

        // Builds the popup for the list type with the notification at the tapped position and
        // shows it centred over the RecyclerView. The fragment returned by getFragment must be a
        // NotificationsListFragment or the cast throws, and any other type opens nothing.
        if (mModel.getNotificationFragmentType() == NotificationFragmentType.VENUE_NOTIFICATIONS){

            VenueNotificationPopup notificationView = new VenueNotificationPopup(getFragmentContext(),
                    getView().getActivity().getLayoutInflater(),
                    mModel.getNotifications().get(notification_position),
                    (NotificationsListFragment) getView().getFragment());
            notificationView.build().showAtLocation(getView().getRecyclerView(), Gravity.CENTER, 0, 0);
        } else if (mModel.getNotificationFragmentType() == NotificationFragmentType.ITINERARY_NOTIFICATIONS){

            ItineraryNotificationPopup notificationView = new ItineraryNotificationPopup(getFragmentContext(),
                    getView().getActivity().getLayoutInflater(),
                    mModel.getNotifications().get(notification_position),
                    (NotificationsListFragment) getView().getFragment());
            notificationView.build().showAtLocation(getView().getRecyclerView(), Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh starts a new load, which cancels any load still pending.
        loadNotificationsFromApi();
    }
}
