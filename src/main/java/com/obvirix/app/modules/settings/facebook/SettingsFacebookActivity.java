/*
 * Hosts the Facebook settings screen. A visible connect button forwards its click to a hidden
 * Facebook LoginButton, and the login result comes back through onActivityResult into a
 * CallbackManager and then into facebookCallback. On success the user id and token go to the
 * presenter, which passes them to the model and the server and then calls back into this class to
 * show toasts or the connected state. onCreate must create the CallbackManager before any activity
 * result arrives, and must wire the presenter and model before presenter.init() reads stored
 * state.
 */
package com.obvirix.app.modules.settings.facebook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.modules.base.BaseActivity;

import java.util.Arrays;
import java.util.List;

public class SettingsFacebookActivity extends BaseActivity implements SettingsFacebookMVP.RequiredViewOps {

    @BindView(R.id.button_hidden_facebook_connect)
    LoginButton facebookLoginButton;

    @BindView(R.id.button_facebook_connect)
    Button buttonFacebook;

    @BindView(R.id.textview_facebook_status)
    TextView textViewFacebookStatus;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Created in setupFacebookLoginButton, and onActivityResult forwards to it, so it must exist
     * before any login result returns.
     */
    CallbackManager callbackManager;

    private List<String> facebookPermissions = Arrays.asList("public_profile, email, user_friends");
    /**
     * Receives the outcome of the hidden button's Facebook login once callbackManager passes on
     * the activity result. Success forwards the access token's user id and token string to the
     * presenter. An error shows the same toast as a failed server call, and cancelling only prints
     * to standard output.
     */
    private FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            presenter.handleFacebookCredentialsReceived(loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
        }

        @Override
        public void onCancel() {
            System.out.println("onCancel");
        }

        @Override
        public void onError(FacebookException exception) {
            handleConnectionError();
        }
    };

    SettingsFacebookMVP.ProvidedPresenterOps presenter; // MVP

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_facebook);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        ButterKnife.bind(this);

        setupFacebookLoginButton();

        toolbar.setTitle(R.string.setting_facebook);
        toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        setupMVP();
    }

    /**
     * The order matters here. The model's constructor asks the presenter for the application
     * context, which the presenter gets from this activity, so the presenter is built first.
     * setModel must come before init, because init asks the model whether a Facebook id is stored
     * and then picks the connected or disconnected UI.
     */
    private void setupMVP() {
        SettingsFacebookPresenter presenter = new SettingsFacebookPresenter(SettingsFacebookActivity.this, ((RoarApplication) getApplication()).getApi()); // Presenter
        SettingsFacebookModel model = new SettingsFacebookModel(presenter); // Model
        presenter.setModel(model);
        this.presenter = presenter;
        presenter.init();
    }

    @OnClick(R.id.button_facebook_connect)
    void facebookConnectClicked() {
        // Delegates to the hidden LoginButton, so its Facebook login flow, with the permissions
        // and callback set in setupFacebookLoginButton, starts from the visible button.
        facebookLoginButton.performClick();
    }

    @Override
    public Context getAppContext() {
        return getApplicationContext();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes whether the activity is only being recreated for a configuration change, so the
        // MVP layer can decide whether to keep its references.
        presenter.onDestroy(isChangingConfigurations());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the Facebook login result never reaches facebookCallback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showConnectedSuccessToast() {
        Toast.makeText(SettingsFacebookActivity.this, "Connection successful", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void handleConnectionError() {
        Toast.makeText(SettingsFacebookActivity.this, "Connection error", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDisconnectedSuccessToast() {

    }

    @Override
    public void showConnectedUi() {
        // Hides the connect button and sets RESULT_OK, so a caller that started this screen for a
        // result sees success when it finishes. Called both from init when an id is already stored
        // and after the server accepts a connection.
        textViewFacebookStatus.setText(R.string.facebook_disconnect);
        buttonFacebook.setVisibility(View.GONE);
        setResult(RESULT_OK);
    }

    @Override
    public void showDisconnectedUi() {
        textViewFacebookStatus.setText(R.string.facebook_connect);
    }

    private void setupFacebookLoginButton() {
        callbackManager = CallbackManager.Factory.create();
        // Logs out any current Facebook session before the button is configured.
        LoginManager.getInstance().logOut();
        facebookLoginButton.setPermissions(facebookPermissions);
        // Ties the button's login result to callbackManager, which onActivityResult feeds.
        facebookLoginButton.registerCallback(callbackManager, facebookCallback);
    }

    @Override
    public void handleAccountAlreadyConnected() {
        Toast.makeText(SettingsFacebookActivity.this, R.string.facebook_already_connected, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applied after super so that leaving uses the right-hand transition, matching the
        // left-hand one set in onCreate.
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public Context getActivityContext() {
        return this;
    }
}
