/*
 * Reports each refreshed Firebase instance token to the backend: onTokenRefresh reads the new
 * token and hands it to sendRegistrationToServer, which calls updateDeviceID on an io thread and
 * handles the reply on the main thread. The token in the reply becomes the stored User's device id
 * and the shared RoarApi's token. Each request's subscription is kept so onDestroy can cancel it.
 */
package com.obvirix.app.firebase;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.models.user.User;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.network.requests.RefreshDeviceRequest;
import com.obvirix.app.network.responses.RefreshDeviceResponse;

import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InstanceIDService extends FirebaseInstanceIdService {

    /**
     * Filled only by sendRegistrationToServer and walked only in onDestroy, so each request still
     * running when the service is destroyed is unsubscribed.
     */
    private List<Subscription> subscriptions;

    public InstanceIDService() {
        subscriptions = new LinkedList<>();
    }

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        TinyLogger.Log("Refreshed device_id: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    private void sendRegistrationToServer(String token) {
        // The request runs on Schedulers.io(), while onNext runs on the main thread, so the
        // preference write and api update happen there.
        Subscription subscription = getRoarApi().updateDeviceID(new RefreshDeviceRequest(token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RefreshDeviceResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RefreshDeviceResponse refreshDeviceResponse) {
                        //update the user with the new token
                        String newId = refreshDeviceResponse.getToken();
                        // Device id and api token take the token returned by the server, not the
                        // Firebase token that was sent; the user is read, changed and saved back
                        // in one step.
                        User user = getUser(InstanceIDService.this);
                        user.setDevice_id(newId);
                        saveUser(InstanceIDService.this, user);
                        getRoarApi().setToken(newId);
                    }
                });
        subscriptions.add(subscription);

    }

    private static User getUser(Context context) {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
        return sharedPreferenceHelper.getUser();
    }

    private static void saveUser(Context context, User user) {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(context);
        sharedPreferenceHelper.saveUser(user);
    }

    private RoarApi getRoarApi() {
        // Casts the Application to RoarApplication, which throws ClassCastException if the app
        // uses another Application class.
        return ((RoarApplication) getApplication()).getApi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
    }
}
