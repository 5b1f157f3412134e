/*
 * Started service that subscribes to high-accuracy location updates about every ten seconds. For
 * each fix it posts a location event to the application's bus and, when the stored ping flag is
 * on, also a ping event carrying the coordinates. The preferences helper created in onCreate is
 * used by the subscriber and by onDestroy, which sets the ping flag back to true and cancels the
 * updates. A location failure posts an error event with a numeric code for two known failure kinds
 * and then stops the service.
 */
package com.obvirix.app.network;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.IBinder;

import com.google.android.gms.location.LocationRequest;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.events.LocationUpdateEvent;
import com.obvirix.app.events.ServiceErrorEvent;
import com.obvirix.app.events.syncing.PingEvent;
import com.obvirix.app.network.requests.PingRequest;

import pl.charmas.android.reactivelocation.ReactiveLocationProvider;
import pl.charmas.android.reactivelocation.observables.GoogleAPIConnectionException;

import rx.Subscription;
import rx.functions.Action1;

public class HeartbeatService extends Service {
    private SharedPreferenceHelper helper;
    private Subscription subscription;

    public HeartbeatService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        helper = new SharedPreferenceHelper(this);
        TinyLogger.Log("Heartbeat service was created");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TinyLogger.Log("Heartbeat service was started");

        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(10 * 1000);

        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(this);

        // A new start replaces the location updates of an earlier one.
        if (subscription != null) subscription.unsubscribe();
        subscription = locationProvider.getUpdatedLocation(locationRequest)
                .subscribe(new Action1<Location>() {
                    @Override
                    public void call(Location location) {
                        TinyLogger.Log("~~ NEW LOCATION ~~ " + location.getLatitude() + " " + location.getLongitude());

                        ((RoarApplication) getApplication()).getBus().post(new LocationUpdateEvent(location));

                        // The flag is read on each fix, so a change applies from the next
                        // location.
                        if (helper.isPing()) {
                            ((RoarApplication) getApplication()).getBus().post(new PingEvent(
                                    new PingRequest(location.getLatitude(), location.getLongitude()))
                            );
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Code -1 reports a Google API connection failure with its message, and -2
                        // a SecurityException with no message; any other throwable posts no event
                        // but is still logged and still stops the service.
                        if (throwable instanceof GoogleAPIConnectionException) {
                            dispatchError(-1, throwable.getMessage());
                        } else if (throwable instanceof SecurityException) {
                            dispatchError(-2, null);
                        }
                        TinyLogger.Error(throwable.getMessage());
                        // stopSelf leads to onDestroy, which re-enables ping and unsubscribes.
                        stopSelf();
                    }
                });
        return START_NOT_STICKY;
    }

    public void dispatchError(int code, String message) {
        ServiceErrorEvent serviceErrorEvent = new ServiceErrorEvent();
        serviceErrorEvent.setErrorType(code);
        // When message is null, setMessage is skipped and the event keeps its default message.
        if (message != null)
            serviceErrorEvent.setMessage(message);
        ((RoarApplication) getApplication()).getBus().post(serviceErrorEvent);
    }


    @Override
    public void onDestroy() {
        TinyLogger.Log("Heartbeat service was destroyed");
        // Ping is switched back on whenever the service stops, so the next run sends pings unless
        // something turns the flag off again.
        helper.savePing(true);
        subscription.unsubscribe();
    }
}
