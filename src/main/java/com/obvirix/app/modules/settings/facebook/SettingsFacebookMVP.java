/*
 * Declares the contract between the Facebook settings view, presenter and model. The view calls
 * ProvidedPresenterOps, the presenter calls ProvidedModelOps and RequiredViewOps, and the model
 * calls back through RequiredPresenterOps. SettingsFacebookPresenter implements both presenter
 * interfaces, so one object serves both directions.
 */
package com.obvirix.app.modules.settings.facebook;

import android.content.Context;

public interface SettingsFacebookMVP {

    interface ProvidedModelOps {
        /**
         * Entry point for credentials from a successful Facebook login; the implementation stores
         * them and asks the presenter to notify the server.
         */
        void handleFacebookCredentialsUpdated(String facebookUserId, String facebookAuthToken);
        void onDestroy(boolean isChangingConfigurations);
        boolean hasFacebookConnected();
        void clearFacebookTokenFromUser();
        void addFacebookIdToUser(String facebook_user_id);
    }

    interface RequiredPresenterOps {
        Context getAppContext();
        Context getActivityContext();
        /**
         * Called by the model after it records new credentials, to report them to the server.
         */
        void tellApiFacebookConnected(String facebookUserId, String facebookAuthToken);
        void handleIdAddedToUser();
        void handleIdRemovedFromUser();
    }

    interface ProvidedPresenterOps {
        void handleFacebookCredentialsReceived(String facebookUserId, String facebookAuthToken);
        void initialiseView();
        void onResume();
        void onDestroy(boolean isChangingConfigurations);
        void setModel(ProvidedModelOps model);
        void init();
    }

    interface RequiredViewOps { // available to presenter
        Context getAppContext();
        Context getActivityContext();
        void handleConnectionError();
        void showConnectedSuccessToast();
        void showDisconnectedSuccessToast();
        void showConnectedUi();
        void showDisconnectedUi();
        void handleAccountAlreadyConnected();
    }
}
