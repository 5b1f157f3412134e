/*
 * Started service that polls the server every five seconds for one friend's profile and, when that
 * profile holds a tracked location, posts its latitude and longitude to the application's event
 * bus. The friend id comes from the starting intent's extras; each start cancels the previous
 * polling subscription, and onDestroy cancels the current one. A failed request is logged and
 * skipped for that tick, so polling continues. Binding is not supported.
 */
package com.obvirix.app.network;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.FriendLocationUpdateEvent;
import com.obvirix.app.network.responses.FriendProfileResponse;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FriendTrackingService extends Service {

    /**
     * Prefix added to every log line from this service.
     */
    private static String SERVICE_TAG = "|FRIEND TRACKING SERVICE| ";

    private Subscription subscription;

    public FriendTrackingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException(SERVICE_TAG + "Not yet implemented");
    }

    @Override
    public void onCreate() {
        TinyLogger.Log(SERVICE_TAG + "Friend tracking service was created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TinyLogger.Log(SERVICE_TAG + "Friend tracking service was started");

        // Bundle.getInt returns 0 when the key is missing, so a start without this extra polls
        // friend id 0.
        final int friendId = intent.getExtras().getInt("friend_tracking_service_friend_id");

        // interval emits first after 5 seconds, not immediately, then every 5 seconds on the io
        // scheduler. A new start replaces the polling of an earlier one.
        if (subscription != null) subscription.unsubscribe();
        subscription = Observable.interval(5, TimeUnit.SECONDS, Schedulers.io())
                .flatMap(new Func1<Long, Observable<FriendProfileResponse>>() {
                    @Override
                    public Observable<FriendProfileResponse> call(Long aLong) {
                        // flatMap merges the requests, so a request slower than five seconds can
                        // overlap the next one and their responses can arrive out of order.
                        return getApp().getApi().getFriendProfile(friendId)
                                .doOnError(new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        TinyLogger.Error(SERVICE_TAG + "Unable to update friend location");
                                    }
                                })
                                .onErrorResumeNext(new Func1<Throwable, Observable<FriendProfileResponse>>() {
                                    @Override
                                    public Observable<FriendProfileResponse> call(Throwable throwable) {
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FriendProfileResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log(SERVICE_TAG + "onError: " + e.toString());
                    }

                    @Override
                    public void onNext(FriendProfileResponse response) {
                        // Each level of the response is checked in turn; if any level is missing,
                        // the tick posts nothing.
                        if (response.getData() != null
                                && response.getData().getProfile() != null
                                && response.getData().getProfile().getTrack() != null
                                && response.getData().getProfile().getTrack().getLocation() != null) {

                            float lat = response.getData().getProfile().getTrack().getLocation().getLat();
                            float lng = response.getData().getProfile().getTrack().getLocation().getLng();

                            TinyLogger.Log(SERVICE_TAG + "-=-=-=- NEW FRIEND LOCATION: " + lat + ", " + lng + " -=-=-=-");

                            getApp().getBus().post(new FriendLocationUpdateEvent(lat, lng));
                        }

                    }
                });

        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        TinyLogger.Log(SERVICE_TAG + "Friend tracking service was destroyed");
        // Stops the interval, so no further requests are made once the service is gone.
        subscription.unsubscribe();
    }

    private RoarApplication getApp() {
        return ((RoarApplication)getApplication());
    }
}
