package com.obvirix.app;

import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.libraries.places.api.Places;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

/**
 * Holds the one Bus and the one RoarApi that every screen and service shares.
 */
public class RoarApplication extends Application {
    private static RoarApplication instance;

    private Bus bus;
    private RoarApi api;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Otto's default bus enforces the main thread; the services post through main-looper handlers.
        bus = new Bus();
        SharedPreferenceHelper prefs = new SharedPreferenceHelper(this);
        api = RoarApi.getInstance(bus, prefs);
        // A process started by FCM never passes LoginActivity, so the stored session is restored here.
        String token = prefs.getUser().getToken();
        if (token != null && !token.isEmpty()) {
            api.setToken(token);
        }
        // The place search (SearchViewModel, PlaceLookupViewModel) needs Places set up with the key first.
        if (!Places.isInitialized()) {
            Places.initialize(this, getString(R.string.google_api_key));
        }
    }

    public static RoarApplication getInstance() {
        return instance;
    }

    public RoarApi getApi() {
        return api;
    }

    public Bus getBus() {
        return bus;
    }

    public boolean serviceIsRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The "ll" query value, e.g. "51.5,-0.12".
     */
    public String getLatLngStringFromLocation(Location location) {
        return location.getLatitude() + "," + location.getLongitude();
    }

    public boolean networkIsConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public void clearNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
