/*
 * Keeps the latest Facebook credentials in memory, and reads and writes the Facebook user id on
 * the user stored through SharedPreferenceHelper. New credentials go straight back to the
 * presenter for the server call. The id is saved only later, when the presenter calls
 * addFacebookIdToUser after a successful response.
 */
package com.obvirix.app.modules.settings.facebook;

import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.models.user.User;

public class SettingsFacebookModel implements SettingsFacebookMVP.ProvidedModelOps {

    private SettingsFacebookMVP.RequiredPresenterOps mPresenter;
    private SharedPreferenceHelper sharedPreferenceHelper;

    private String facebookUid;
    private String facebookAccessToken;

    public SettingsFacebookModel(SettingsFacebookMVP.RequiredPresenterOps mPresenter) {
        this.mPresenter = mPresenter;
        // The presenter must already be able to return an application context here, since the
        // helper is created during construction.
        sharedPreferenceHelper = new SharedPreferenceHelper(mPresenter.getAppContext());
    }

    @Override
    public void handleFacebookCredentialsUpdated(String facebookUserId, String facebookAuthToken) {
        facebookUid = facebookUserId;
        facebookAccessToken = facebookAuthToken;
        mPresenter.tellApiFacebookConnected(facebookUserId, facebookAuthToken);
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // Keeps the presenter reference across a configuration change and drops it otherwise.
        if (!isChangingConfigurations) {
            mPresenter = null;
        }
    }

    @Override
    public boolean hasFacebookConnected() {
        User user = sharedPreferenceHelper.getUser();
        // Both null and the empty string count as not connected, and the empty string is the value
        // clearFacebookTokenFromUser writes.
        if (user.getFacebook_user_id() != null && !user.getFacebook_user_id().isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void clearFacebookTokenFromUser() {
        User user = sharedPreferenceHelper.getUser();
        user.setFacebook_user_id("");
        sharedPreferenceHelper.saveUser(user);
    }

    @Override
    public void addFacebookIdToUser(String facebook_user_id) {
        // Reads, updates and saves the whole stored user, so its other fields keep their stored
        // values.
        User user = sharedPreferenceHelper.getUser();
        user.setFacebook_user_id(facebook_user_id);
        sharedPreferenceHelper.saveUser(user);
    }
}
