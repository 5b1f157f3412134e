/*
 * Sits between the Facebook settings screen and its model, and sends Facebook credentials to the
 * server through RoarApi. Credentials from the view go to the model, which calls
 * tellApiFacebookConnected back here. A successful response saves the id through the model and
 * shows the connected state. An HTTP error body containing "already has" shows the
 * already-connected toast, and any other failure shows the connection error toast. setModel must
 * be called before init or before any credentials arrive.
 */
package com.obvirix.app.modules.settings.facebook;

import android.content.Context;

import com.obvirix.app.models.ConnectFacebookRequest;
import com.obvirix.app.models.ConnectFacebookResponse;
import com.obvirix.app.network.RoarApi;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SettingsFacebookPresenter implements SettingsFacebookMVP.ProvidedPresenterOps, SettingsFacebookMVP.RequiredPresenterOps {

    private SettingsFacebookMVP.RequiredViewOps mView;
    private SettingsFacebookMVP.ProvidedModelOps model;
    private RoarApi api;

    public SettingsFacebookPresenter(SettingsFacebookMVP.RequiredViewOps mView, RoarApi api) {
        this.mView = mView;
        this.api = api;
    }

    @Override
    public void initialiseView() {

    }


    // ++++++++++++++++++++++++++++++++++
    //  Required Presenter Ops
    // ++++++++++++++++++++++++++++++++++
    @Override
    public Context getAppContext() {
        return mView.getAppContext();
    }

    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }

    // ++++++++++++++++++++++++++++++++++
    //  Provided Presenter
    // ++++++++++++++++++++++++++++++++++
    @Override
    public void handleFacebookCredentialsReceived(String facebookUserId, String facebookAuthToken) {
        model.handleFacebookCredentialsUpdated(facebookUserId, facebookAuthToken);
    }

    @Override
    public void tellApiFacebookConnected(final String facebookUserId, String facebookAuthToken) {
        // Runs the request on the IO scheduler and delivers results on the Android main thread,
        // because the callbacks touch views.
        api.connectFacebook(new ConnectFacebookRequest(facebookUserId, facebookAuthToken)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ConnectFacebookResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                try {
                    // Only an HttpException with a readable error body is inspected. Any other
                    // Throwable makes the cast throw, and a missing body or a failed read also
                    // throws, so each of these ends in the catch branch with the generic
                    // connection error.
                    String errorMessage = ((HttpException) e).response().errorBody().string();
                    // A plain substring test on the raw body text.
                    if (errorMessage.contains("already has")) {
                        userAlreadyHasFacebook();
                    } else {
                        handleTellApiConnectionError();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // unknown error
                    handleTellApiConnectionError();
                }
            }

            @Override
            public void onNext(ConnectFacebookResponse response) {
                // Saves the id before updating the UI, so a later init on this screen reads the
                // account as connected.
                handleFacebookConnectedResponse(facebookUserId);
                mView.showConnectedUi();
            }
        });
    }

    private void userAlreadyHasFacebook() {
        mView.handleAccountAlreadyConnected();
    }

    private void handleTellApiConnectionError() {
        mView.handleConnectionError();
    }

    public void handleFacebookConnectedResponse(String facebook_user_id) {
        model.addFacebookIdToUser(facebook_user_id);
    }

    @Override
    public void handleIdAddedToUser() {
        mView.showConnectedSuccessToast();
        mView.showConnectedUi();
    }

    @Override
    public void handleIdRemovedFromUser() {
        mView.showDisconnectedSuccessToast();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {

    }

    @Override
    public void setModel(SettingsFacebookMVP.ProvidedModelOps model) {
        this.model = model;
    }

    @Override
    public void init() {
        // Picks the initial state from the locally stored user only, without asking the server.
        if (model.hasFacebookConnected()) {
            mView.showConnectedUi();
        } else {
            mView.showDisconnectedUi();
        }
    }
}
