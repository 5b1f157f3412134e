/*
 * Gives the app's activities shared helpers: short messages through a snackbar or toast, the API
 * client taken from the application object, a connectivity check and the logout flow. logout first
 * clears notifications. Then, only when a network is up, it either asks the server to log out or
 * goes straight to clearing local data. The server call runs on an IO thread and reports back on
 * the main thread. Success leads to the same local cleanup and failure leads to a dialog. Each
 * call's Subscription is kept in a list that onDestroy unsubscribes, so its callbacks stop once
 * the activity is destroyed.
 */
package com.obvirix.app.modules.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.material.snackbar.Snackbar;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.modules.login.LoginActivity;
import com.obvirix.app.network.HeartbeatService;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.responses.LogoutResponse;

import java.util.LinkedList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class BaseActivity extends AppCompatActivity {
    public static final String URL_FOURSQUARE = "http://foursquare.com/v/";
    public static final String EXIT_FLAG = "exit";

    /**
     * Bound optionally, so layouts without a view of this id leave it null and showSnackbar then
     * shows nothing.
     */
    @Nullable @BindView(R.id.container) RelativeLayout container;

    public static final String EXTRA_VENUE_ID = "venue_id";
    public static final String EXTRA_VENUE_PHOTO_URLS = "photo_urls";
    public static final String EXTRA_PHOTO_CLICKED_INDEX = "photo_index";
    public static final String EXTRA_FRIEND_NAME = "friend_name_extra";
    public static final String EXTRA_FRIEND_PHOTO_URL = "friend_photo_url_extra";
    public static final String EXTRA_FRIEND_ID = "friend_id_extra";
    public static final String EXTRA_FRIEND_REQUEST_ID = "friend_request_id_extra";
    public static final String EXTRA_FRIEND_LAT = "friend_lat_extra";
    public static final String EXTRA_FRIEND_LNG = "friend_lng_extra";
    public static final String EXTRA_TRACKING_ENABLED_FROM = "tracking_enabled_from";
    public static final String EXTRA_TRACKING_ENABLED_TO = "tracking_enabled_to";
    public static final String EXTRA_TRACKING_ENABLED = "tracking_enabled";
    public static final String SELECTED_ITINERARY_EXTRA = "selected_itinerary_extra";
    public static final String EXTRA_ITINERARY_ID = "itinerary_id_extra";

    public static final String FILTER_LAT = "filter_latitude";
    public static final String FILTER_LON = "filter_longitude";
    public static final String FILTER_LOCATION_NAME = "filter_location_name";


    public static final String NOTIFICATION_FRAGMENT_TYPE = "notification_fragment_type";
    public static final String EXTRA_CATEGORIES = "categories";

    public static final String EXTRA_PROFILE_INFO_GENDER = "gender";
    public static final String EXTRA_PROFILE_INFO_PICTURE = "picture";
    public static final String EXTRA_PROFILE_INFO_BIRTHDAY = "birthday";
    public static final String EXTRA_PROFILE_INFO_FIRSTNAME = "first_name";
    public static final String EXTRA_PROFILE_INFO_LASTNAME = "last_name";

    public static final String DIRECTORY_STORAGE = "RoarStorage";

    public static final String FRIEND_TRACKING_SERVICE_FRIEND_ID = "friend_tracking_service_friend_id";
    public static final String FRIEND_IDS_EXTRA = "friend_ids_extra";

    public static final String EXTRA_GROUP_ID = "group_id_extra";

    /**
     * Collects the Subscription of every logout request so onDestroy can cancel any that are still
     * pending.
     */
    private List<Subscription> subscriptions = new LinkedList<>();

    public void showSnackbar(String message) {
        if (container != null) {
            Snackbar.make(container, message, Snackbar.LENGTH_SHORT).show();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public RoarApi getRoarApi() {
        return ((RoarApplication) getApplication()).getApi();
    }

    /**
     * Returns true when an active network exists and is connected or connecting. With no active
     * network (null), for example in airplane mode, it returns false.
     */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false and changes nothing beyond clearing notifications when offline. unAuthorise
     * must not be null because it is unboxed: true contacts the server before clearing local data,
     * and false clears local data at once.
     */
    public boolean logout(Boolean unAuthorise) {
        RoarApplication.getInstance().clearNotifications();
        if (isConnected()) {
            if (unAuthorise) {
                unAuthoriseAndExit();
            } else {
                clearLocalDataAndExit();
            }
            return true;
        } else {
            return false;
        }
    }


    /**
     * On success the user is logged out both remotely and locally. On any error the local user
     * data is kept and only the dialog appears, so the user stays signed in on the device.
     */
    public void unAuthoriseAndExit() {
        Subscription mSubscription = getRoarApi().logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Observer<LogoutResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TinyLogger.Log("Error: " + e.getMessage());
                        showUnableToLogOutDialog();
                    }

                    @Override
                    public void onNext(LogoutResponse logoutResponse) {
                        TinyLogger.Log("Logged out");

                        clearLocalDataAndExit();
                    }
                });
        // Tracked so onDestroy can unsubscribe it if the activity is destroyed before the response
        // arrives.
        subscriptions.add(mSubscription);
    }

    /**
     * Order matters: the stored user is wiped and the heartbeat service stopped before
     * LoginActivity starts, so the new task begins with no signed-in state.
     */
    private void clearLocalDataAndExit() {
        /**
         * Clear User
         */
        new SharedPreferenceHelper(this).clearUser();
        // The Facebook logout runs only when the Facebook SDK has been initialized.
        if (FacebookSdk.isInitialized()) {
            LoginManager.getInstance().logOut();
        }

        // Stop the heartbeat service
        stopService(new Intent(getApplicationContext(), HeartbeatService.class));

        this.finish();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back from the
        // login screen cannot return into the signed-in screens.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
    }

    /**
     * Shown for any error from the logout request, whatever its cause.
     */
    private void showUnableToLogOutDialog() {
        AlertDialog dialog = new AlertDialog.Builder(BaseActivity.this).create();

        dialog.setTitle("Unable to log out");
        dialog.setMessage("You don't appear to be connected to the internet.");

        dialog.setButton(DialogInterface.BUTTON_POSITIVE,"Okay",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog variable is captured here, which works because it is
                        // effectively final.
                        dialog.dismiss();
                    }
                });

        dialog.show();
        // The button is fetched only after show(), since AlertDialog creates its buttons at that
        // point and getButton returns null before it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.genderRed));
    }

    /**
     * Unsubscribing after super.onDestroy() stops pending logout callbacks from touching a
     * finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        for (Subscription subscription: subscriptions
                ) {
            subscription.unsubscribe();
        }
    }
}
