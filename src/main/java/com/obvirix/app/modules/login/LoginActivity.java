/*
 * Gates entry to the app: on creation it looks for a saved user with a token and, if found, goes
 * straight to the profile check; otherwise it shows a choose-action panel leading to email log-in,
 * email sign-up or Facebook log-in. The email flows call checkEmail, then
 * performLoginOrRegistration with the Firebase instance token, save the returned user and put its
 * token on the API client. The Facebook flow runs a Graph "me" request, then loginViaFacebook, and
 * ends the same way. All paths meet in showExploreActivity, which fetches the server profile and
 * starts ProfileSetupActivity when name, gender or birthday is missing, or MainActivity otherwise,
 * forwarding the launching intent's extras and data. Network calls subscribe on the io scheduler
 * and deliver to the main thread, and screenState decides which email callback the login button
 * uses and what Back does.
 */
package com.obvirix.app.modules.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import co.mimelia.internal.analytics.core.Event;
import co.mimelia.internal.analytics.firebase.SurgeAnalyticsFirebase;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obvirix.app.R;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.TinyLogger;
import com.obvirix.app.dialogs.LoadingDialog;
import com.obvirix.app.events.LoggingEvent;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.models.user.User;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.main.MainActivity;
import com.obvirix.app.network.LoginResponse;
import com.obvirix.app.network.RequestLogin;
import com.obvirix.app.network.requests.CheckEmailRequest;
import com.obvirix.app.network.requests.LoginRegisterRequest;
import com.obvirix.app.network.requests.ResetPasswordRequest;
import com.obvirix.app.network.responses.CheckEmailResponse;
import com.obvirix.app.network.responses.LoginRegisterResponseWrapper;
import com.obvirix.app.network.responses.PasswordResetResponse;
import com.obvirix.app.network.responses.ProfileResponseWrapper;
import com.obvirix.app.views.LoginEditText;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {
    /**
     * Simple class name, passed as the second argument to each setupFirebaseEvent call so
     * analytics events carry it.
     */
    private final String TAG = getClass().getSimpleName();

    //screen states
    private final static int SCREEN_STATE_CHOOSE_ACTION = 1;
    private final static int SCREEN_STATE_SIGN_UP = 2;
    private final static int SCREEN_STATE_LOG_IN = 3;
    /**
     * clickedLogin acts only in LOG_IN or SIGN_UP, and onBackPressed leaves the activity only in
     * CHOOSE_ACTION; showLoginScreen and showSignupScreen set it.
     */
    private int screenState = SCREEN_STATE_CHOOSE_ACTION;

    //views
    @BindView(R.id.edittext_login_password) LoginEditText editTextPassword;
    /**
     * Besides holding the email, this field supplies the window token in hideKeyBoard and the
     * address used for a password reset.
     */
    @BindView(R.id.edittext_email) LoginEditText editTextEmail;
    @BindView(R.id.login_panel) RelativeLayout panelLogin;
    @BindView(R.id.login_choose_action) RelativeLayout panelChooseAction;
    @BindView(R.id.progress_email_check) ProgressBar loginProgressBar;
    @BindView(R.id.button_login) Button buttonLogin;
    @BindView(R.id.textview_forgot_password) TextView textviewForgotPassword;

    /**
     * ButterKnife fills these string fields in onCreate's bind call, so they are unset before that
     * point.
     */
    @BindString(R.string.sign_in) String stringSignIn;
    @BindString(R.string.email) String stringEmail;
    @BindString(R.string.password) String stringPassword;
    @BindString(R.string.empty_input_error) String stringInputError;
    @BindString(R.string.dialog_error_title_forgotten_password) String stringErrorTitleForgottenPassword;
    @BindString(R.string.dialog_error_body_forgotten_password) String stringErrorBodyForgottenPassword;
    /**
     * Shown as the success message when a reset request returns a response.
     */
    @BindString(R.string.dialog_error_body_check_inbox_password) String stringCheckInboxPasswordReset;
    @BindString(R.string.dialog_error_title_incorrect_password) String stringErrorTitleIncorrectPassword;
    @BindString(R.string.dialog_error_body_incorrect_password) String stringErrorBodyIncorrectPassword;
    @BindString(R.string.dialog_error_title_verify_account) String stringErrorTitleVerifyAccount;
    @BindString(R.string.dialog_error_body_verify_account) String stringErrorBodyVerifyAccount;
    @BindString(R.string.hint_enter_password) String stringHintEnterPassword;
    @BindString(R.string.register) String stringRegister;
    @BindString(R.string.login_continue) String stringContinue;
    @BindString(R.string.resend) String stringResend;
    @BindString(R.string.ok) String stringOk;
    @BindString(R.string.cancel) String stringCancel;

    @BindView(R.id.facebook_login_button) LoginButton facebookLoginButton;

    //flags
    private boolean isLoading = false;
    /**
     * clickedLogin copies the field values here before the email check, because the Observer
     * callbacks run later and read these copies rather than the views.
     */
    private String enteredEmail = "";
    private String enteredPassword = "";

    //alert dialogs
    private AlertDialog dialog, forgottenPasswordDialog;

    //progress dialogs
    private Dialog loadingDialog;

    //facebook
    private List<String> facebookPermissions = Arrays.asList("public_profile, email, user_friends");
    private String userEmail;
    /**
     * Created in setupFacebookLoginButton; onActivityResult forwards results to it, which is how
     * the registered FacebookCallback gets called.
     */
    CallbackManager callbackManager;

    //data received with the launching intent
    private Uri receivedIntentData;
    private Bundle receivedIntentExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receivedIntentExtras = getIntent().getExtras();
        receivedIntentData = getIntent().getData();

        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // Both setup calls touch bound views, so they must follow bind.
        setUpEditText();
        setupFacebookLoginButton();

        // A saved user with a token starts the profile request right away and, on success,
        // finishes this activity before the panels are used.
        checkExistingUser();

        screenState = SCREEN_STATE_CHOOSE_ACTION;
    }

    @OnClick(R.id.button_login)
    void clickedLogin() {
        String email = editTextEmail.getText().toString();
        String password = editTextPassword.getText().toString();
        if (email.length() == 0) {
            showSnackbar(getResources().getString(R.string.message_error_provide_email));
            return;
        }
        if (password.length() == 0) {
            showSnackbar(getResources().getString(R.string.message_error_provide_password));
            return;
        }
        // In CHOOSE_ACTION neither branch runs, so the click does nothing.
        if (screenState == SCREEN_STATE_LOG_IN) {
            enteredEmail = email;
            enteredPassword = password;
            checkUserEmail(email, loginCallback);
        } else if (screenState == SCREEN_STATE_SIGN_UP) {
            enteredEmail = email;
            enteredPassword = password;
            checkUserEmail(email, signupCallback);
        }
    }

    /**
     * Handles the email check for log-in: exists true goes on to processRoarLogin, exists false
     * shows the no-account message, and a null response or null flag shows the generic log-in
     * error.
     */
    private Observer<CheckEmailResponse> loginCallback = new Observer<CheckEmailResponse>() {
        @Override
        public void onCompleted() {
            hideLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            showSnackbar(getResources().getString(R.string.message_cannot_login));
            e.printStackTrace();
        }

        @Override
        public void onNext(CheckEmailResponse checkEmailResponse) {
            TinyLogger.Log("Checking email finished!");
            if (checkEmailResponse != null && checkEmailResponse.getExists() != null) {
                if (checkEmailResponse.getExists()) {
                    // The FCM token is read at this moment; processRoarLogin refuses to send a
                    // request if it is null or empty.
                    processRoarLogin(enteredEmail, enteredPassword, FirebaseInstanceId.getInstance().getToken());
                } else {
                    handleInvalidEmail();
                }

            } else {
                showErrorLoggingIn();
            }

        }
    };

    /**
     * Handles the email check for sign-up: any non-null exists flag, true or false, goes on to
     * handleSignup, so sign-up uses the same login-or-registration request as log-in; only a null
     * response or flag shows the sign-up error.
     */
    private Observer<CheckEmailResponse> signupCallback = new Observer<CheckEmailResponse>() {
        @Override
        public void onCompleted() {
            hideLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            showSnackbar(getResources().getString(R.string.message_error_signing_up));
            e.printStackTrace();
            hideLoadingDialog();
        }

        @Override
        public void onNext(CheckEmailResponse checkEmailResponse) {
            TinyLogger.Log("Checking email finished!");
            if (checkEmailResponse != null && checkEmailResponse.getExists() != null) {
                handleSignup();
            } else {
                showSnackbar(getResources().getString(R.string.message_error_signing_up));
            }

        }
    };

    /**
     * Sends the email and password that clickedLogin stored, through the same processRoarLogin
     * call as the log-in path.
     */
    private void handleSignup() {
        processRoarLogin(enteredEmail, enteredPassword, FirebaseInstanceId.getInstance().getToken());
    }

    private void handleLogin() {
        processRoarLogin(enteredEmail, enteredPassword, FirebaseInstanceId.getInstance().getToken());
    }

    @OnClick(R.id.button_log_in)
    void actionLogIn() {
        Bundle params = new LoggingEvent().setupFirebaseEvent(getString(R.string.email_login), TAG);
        Event.Login firebaseEvent = new Event.Login(params);
        new SurgeAnalyticsFirebase().logEvent(firebaseEvent);
        showLoginScreen();
    }

    @OnClick(R.id.button_sign_up)
    void actionSignUp() {
        Bundle params = new LoggingEvent().setupFirebaseEvent(getString(R.string.sign_up), TAG);
        Event.SignUp firebaseEvent = new Event.SignUp(params);
        new SurgeAnalyticsFirebase().logEvent(firebaseEvent);
        showSignupScreen();
    }

    @OnClick(R.id.textview_forgot_password)
    void forgottenPasswordClicked() {
        showForgottenPasswordDialog();
    }

    @OnClick(R.id.rootview)
    void clickBackground() {
        hideKeyBoard();
    }

    @OnClick(R.id.facebook_login_button)
    void clickFaceBookLogin() {
        Bundle params = new LoggingEvent().setupFirebaseEvent(getString(R.string.facebook_login), TAG);
        Event.Login firebaseEvent = new Event.Login(params);
        new SurgeAnalyticsFirebase().logEvent(firebaseEvent);
        facebookLoginButton.performClick();
    }

    /**
     * Only swaps panel visibility; the form's hints, button label and screenState are left as they
     * were.
     */
    private void showChooseActionScreen() {
        panelChooseAction.setVisibility(View.VISIBLE);
        panelLogin.setVisibility(View.GONE);
    }

    /**
     * The log-in form differs from sign-up in showing "forgot password", its password hint, its
     * button label and the state value that clickedLogin reads to pick loginCallback.
     */
    private void showLoginScreen() {
        panelLogin.setVisibility(View.VISIBLE);
        panelChooseAction.setVisibility(View.GONE);
        textviewForgotPassword.setVisibility(View.VISIBLE);
        editTextEmail.setHint(R.string.enter_your_email);
        editTextPassword.setHint(R.string.enter_your_password);
        setupPasswordEditTextField();
        buttonLogin.setText(R.string.log_in);
        screenState = SCREEN_STATE_LOG_IN;
    }

    /**
     * Same panel as log-in, but hides "forgot password", uses the choose-password hint and sets
     * SIGN_UP so clickedLogin uses signupCallback.
     */
    private void showSignupScreen() {
        panelLogin.setVisibility(View.VISIBLE);
        panelChooseAction.setVisibility(View.GONE);
        textviewForgotPassword.setVisibility(View.GONE);
        editTextEmail.setHint(R.string.enter_your_email);
        editTextPassword.setHint(R.string.choose_your_password);
        setupPasswordEditTextField();
        buttonLogin.setText(R.string.sign_up);
        screenState = SCREEN_STATE_SIGN_UP;
    }

    /**
     * Puts the password field into password input type and the custom view's PASSWORD_MODE; both
     * form setups call it.
     */
    private void setupPasswordEditTextField() {
        editTextPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editTextPassword.setMode(LoginEditText.PASSWORD_MODE);
        editTextPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editTextPassword.setMode(LoginEditText.PASSWORD_MODE);
    }

    /**
     * Marks isLoading, which blocks the forgotten-password dialog, and disables the button so it
     * cannot be tapped again until hideProgress.
     */
    private void showProgress(Button button, ProgressBar progressBar) {
        isLoading = true;
        progressBar.setVisibility(View.VISIBLE);
        button.setEnabled(false);
        button.setEnabled(false);
    }

    private void hideProgress(Button button, ProgressBar progressBar) {
        isLoading = false;
        progressBar.setVisibility(View.GONE);
        button.setEnabled(true);
        button.setEnabled(true);
    }

    /**
     * Returns true only for an Enter key-down on the email field, which consumes it; key-up events
     * and other keys return false and go to the view's normal handling.
     */
    private void setUpEditText() {
        editTextEmail.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                return (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN);
            }
        });
    }

    @Override
    public void onBackPressed() {
        TinyLogger.Log("onBackPressed called");
        if (screenState == SCREEN_STATE_CHOOSE_ACTION) {
            super.onBackPressed();
        } else if (screenState == SCREEN_STATE_SIGN_UP) {
            showChooseActionScreen();
        } else if (screenState == SCREEN_STATE_LOG_IN) {
            showChooseActionScreen();
        }
    }

    /**
     * Sends email, password and FCM token in one login-or-registration request; with no token it
     * shows a toast and sends nothing.
     */
    private void processRoarLogin(String email, String password, String fcmToken) {
        hideKeyBoard();
        if (fcmToken != null && !fcmToken.isEmpty()) {
            TinyLogger.Log("Processing roar login: " + email);
            getRoarApi()
                    .performLoginOrRegistration(new LoginRegisterRequest(email, password, fcmToken))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            showLoadingDialog();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LoginRegisterResponseWrapper>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            showSnackbar(getResources().getString(R.string.message_cannot_login));
                        }

                        @Override
                        public void onNext(LoginRegisterResponseWrapper loginRegisterResponseWrapper) {
                            Log.d("ROAR", "Login response success! ");
                            // The response token is copied onto the user before saving, so the
                            // stored user and the API client hold the same token.
                            User user = loginRegisterResponseWrapper.getData().getUser();
                            user.setToken(loginRegisterResponseWrapper.getData().getToken());
                            new SharedPreferenceHelper(LoginActivity.this).saveUser(user);
                            // The API client gets the new token before showExploreActivity, whose
                            // getProfile call is made through the same client.
                            getRoarApi().setToken(user.getToken());
                            // Empty profile strings mean every profile value passed on comes from
                            // the server profile response.
                            showExploreActivity("", "", "", "", "", user.getFacebook_user_id(), user.getToken(), user.getId());
                        }
                    });
        } else {
            Toast.makeText(this, "Error retrieving device ID", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Repeated calls reuse one LoadingDialog instance rather than stacking new ones.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Enters the profile check with a known token, id and Facebook id, but without any Facebook
     * profile fields.
     */
    private void skipLogin(String token, String facebookUserId, int id) {
        showExploreActivity("", "", "", "", "", facebookUserId, token, id);
    }

    /**
     * True only when birthday, gender and name are all non-null and non-empty; for example name
     * "Ana", gender "female", birthday "" gives false. At the only call shown, the argument is the
     * server profile from getProfile.
     */
    private boolean facebookProfileIsComplete(ProfileResponse facebookProfile) {
        if (facebookProfile.getBirthday() == null || facebookProfile.getBirthday().isEmpty()
                || facebookProfile.getGender() == null || facebookProfile.getGender().isEmpty()
                || facebookProfile.getName() == null || facebookProfile.getName().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    //facebook dates are of format 03/10/199X, roar dates are of format 1995-03-10
    private String convertFacebookDateToRoarDate(String facebookDate) {
        // Returned unchanged as "" when parsing fails; a null input also throws inside parse, is
        // caught, and gives "".
        String result = "";
        // SimpleDateFormat is lenient by default, so out-of-range parts roll over: "13/01/1995"
        // parses as month 13, which becomes January 1996 and formats as "1996-01-01".
        SimpleDateFormat facebookDateFormat = new SimpleDateFormat("MM/dd/yyyy");
        SimpleDateFormat roarDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = facebookDateFormat.parse(facebookDate);
            result = roarDateFormat.format(date);
        } catch (Exception e) {
            // unparseable dates yield an empty string
        }
        return result;
    }

    /**
     * Fetches the server profile and picks the next activity; the first five arguments are
     * Facebook-side values used only when the profile is incomplete, while token, facebook_id and
     * id are used only in saveUser when it is complete.
     */
    private void showExploreActivity(final String first_name,
                                     final String last_name,
                                     final String birthday,
                                     final String gender,
                                     final String picture,
                                     final String facebook_id,
                                     final String token,
                                     final int id) {
        TinyLogger.Log("Showing explore activity");
        fireCheckProfileEvent(new Observer<ProfileResponseWrapper>() {
            @Override
            public void onCompleted() {
                Log.i("ROAR", "OnCompleted");
            }

            // On failure the user stays on this screen with a snackbar, and the loading dialog is
            // dismissed.
            @Override
            public void onError(Throwable e) {
                Log.e("ROAR", String.valueOf(e.getMessage()));
                showSnackbar(getResources().getString(R.string.message_error_load_profile));
                hideLoadingDialog();
            }

            @Override
            public void onNext(ProfileResponseWrapper profileResponse) {
                TinyLogger.Log("Got profileResponseWrapper");
                // Incomplete profile: goes to ProfileSetupActivity with whatever values are known.
                if (!facebookProfileIsComplete(profileResponse.getData())) {
                    Intent intent = new Intent(LoginActivity.this, ProfileSetupActivity.class);
                    if (receivedIntentExtras != null) {
                        intent.putExtras(receivedIntentExtras);
                    }
                    if (receivedIntentData != null) {
                        intent.setData(receivedIntentData);
                    }
                    // A non-empty caller value wins, otherwise the server value is used if
                    // non-null; for example first_name "" with server name "Sam" puts "Sam". A
                    // non-null but empty server value is still put.
                    if (first_name != null && !first_name.isEmpty()) {
                        intent.putExtra("first_name", first_name);
                    } else {
                        if (profileResponse.getData().getName() != null) {
                            intent.putExtra("first_name", profileResponse.getData().getName());
                        }
                    }
                    // last_name has no server fallback; it is only put when the caller supplies
                    // one.
                    if (last_name != null && !last_name.isEmpty()) {
                        intent.putExtra("last_name", last_name);
                    }
                    if (gender != null && !gender.isEmpty()) {
                        intent.putExtra("gender", gender);
                    } else {
                        if (profileResponse.getData().getGender() != null) {
                            intent.putExtra("gender", profileResponse.getData().getGender());
                        }
                    }
                    // A caller birthday is converted from month/day/year to year-month-day, so
                    // "03/10/1995" becomes "1995-03-10"; the server birthday is put as it came.
                    if (birthday != null && !birthday.isEmpty()) {
                        intent.putExtra("birthday", convertFacebookDateToRoarDate(birthday));
                    } else {
                        if (profileResponse.getData().getBirthday() != null) {
                            intent.putExtra("birthday", profileResponse.getData().getBirthday());
                        }
                    }
                    // The server fallback puts the path of the profile image, not the image
                    // object.
                    if (picture != null && !picture.isEmpty()) {
                        intent.putExtra("picture", picture);
                    } else {
                        if (profileResponse.getData().getImage() != null) {
                            intent.putExtra("picture", profileResponse.getData().getImage().getPath());
                        }
                    }

                    // The server's category list is stored in preferences before the next activity
                    // starts.
                    SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(LoginActivity.this);
                    sharedPreferenceHelper.setSelectedCategoriesList(profileResponse.getData().getCategories());

                    // Finishing removes this screen from the back stack, so Back from the next
                    // screen does not return to login.
                    finish();
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    if (receivedIntentExtras != null) {
                        intent.putExtras(receivedIntentExtras);
                    }
                    if (receivedIntentData != null) {
                        intent.setData(receivedIntentData);
                    }
                    // Complete profile: every value put on the intent comes from the server
                    // profile; the caller's name, birthday, gender and picture arguments are not
                    // read here.
                    ProfileResponse facebookProfile = profileResponse.getData();
                    final String facebookProfileName = facebookProfile.getName();
                    final String facebookProfileGender = facebookProfile.getGender();
                    final String facebookProfileBirthday = facebookProfile.getBirthday();
                    final String facebookProfilePictureUrl = facebookProfile.getImage() != null ? facebookProfile.getImage().getPath() : null;

                    if (facebookProfileName != null && !facebookProfileName.isEmpty()) {
                        intent.putExtra("first_name", facebookProfileName);
                    }
                    if (facebookProfileGender != null && !facebookProfileGender.isEmpty()) {
                        intent.putExtra("gender", facebookProfileGender);
                    }
                    if (facebookProfileBirthday != null && !facebookProfileBirthday.isEmpty()) {
                        intent.putExtra("birthday", facebookProfileBirthday);
                    }
                    if (facebookProfilePictureUrl != null && !facebookProfilePictureUrl.isEmpty()) {
                        intent.putExtra("picture", facebookProfilePictureUrl);
                    }
                    // Stores a User built from the server profile, the caller's token, Facebook id
                    // and account id, the current FCM token, and the notification flag and
                    // categories.
                    saveUser(facebookProfileName, facebookProfileBirthday, facebookProfilePictureUrl, facebookProfileGender, token, facebook_id, FirebaseInstanceId.getInstance().getToken(), id, profileResponse.getData().receivesNotifications(), profileResponse.getData().getCategories());

                    finish();
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches the profile and shows the loading dialog on subscribe; on success it stays up until
     * onStop hides it as the finished activity stops.
     */
    private void fireCheckProfileEvent(Observer<ProfileResponseWrapper> observer) {
        getRoarApi()
                .getProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingDialog();
                    }
                })
                .subscribe(observer);
    }

    /**
     * Builds the stored User; the constructor takes gender before birthday and picture after the
     * Facebook user id, an order that differs from this method's parameter order, so check both
     * when editing.
     */
    public void saveUser(String name, String birthday, String picture, String gender, String facebookToken, String facebookUserId, String fcmToken, int id, boolean receivesNotifications, List<Category> categories) {
        User user = new User(name, gender, birthday, facebookToken, facebookUserId, picture, fcmToken, id, receivesNotifications, categories);
        new SharedPreferenceHelper(this).saveUser(user);
    }

    private void setupFacebookLoginButton() {
        // Must be created before any Facebook login result can arrive in onActivityResult.
        callbackManager = CallbackManager.Factory.create();
        // Logging out any existing Facebook session makes each visit start a fresh Facebook login.
        LoginManager.getInstance().logOut();
        facebookLoginButton.setPermissions(facebookPermissions);
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(final LoginResult loginResult) {
                // Asks the Graph API for the logged-in user's fields using the access token from
                // the login result.
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(
                                    JSONObject object,
                                    GraphResponse response) {
                                // Any exception here, including a missing "id" or a null object,
                                // ends in the Facebook error snackbar and no backend login.
                                try {
                                    String name = null;
                                    String surname = null;
                                    String email = null;
                                    String birthday = null;
                                    String gender = null;
                                    String profilePicUrl = null;

                                    // first_name, last_name, email and gender are optional and
                                    // stay null when absent.
                                    if (object.has("first_name")) {
                                        name = object.getString("first_name");
                                    }
                                    if (object.has("last_name")) {
                                        surname = object.getString("last_name");
                                    }
                                    if (object.has("email")) {
                                        email = object.getString("email");
                                    }
                                    if (object.has("gender")) {
                                        gender = object.getString("gender");
                                    }

                                    String facebookUserId = object.getString("id");
                                    // The picture address is built from the Facebook user id
                                    // rather than read from the response.
                                    profilePicUrl = getProfilePicture(facebookUserId);
                                    handleSuccessfulFacebookRequest(loginResult, name, surname, email, birthday, gender, facebookUserId, profilePicUrl);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    showSnackbar(getResources().getString(R.string.message_cannot_login));
                                }
                            }
                        }
                );
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email, gender, birthday, location"); // fields requested from Facebook
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // Cancelling Facebook login only prints a line; the screen stays as it was.
                System.out.println("onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // Facebook login errors show a Facebook-specific message.
                showSnackbar(getResources().getString(R.string.message_cannot_login_facebook));
            }
        });
    }

    /**
     * Builds the Graph picture address for the given id with width and height 800; on a malformed
     * address it returns null.
     */
    private String getProfilePicture(String facebookUserId) {
        URL imageurl = null;

        try {
            imageurl = new URL("https://graph.facebook.com/" + facebookUserId + "/picture?width=800&height=800");
            Log.i("profile_pic", imageurl + "");
            return imageurl.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * Shows the loading dialog on subscribe; a response shows the check-inbox message, and an
     * error shows the invalid-email message. Both paths hide the dialog.
     */
    private void resetPassword(String email) {
        getRoarApi().resetPassword(new ResetPasswordRequest(email))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoadingDialog();
                    }
                })
                .subscribe(new Subscriber<PasswordResetResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showSnackbar(getResources().getString(R.string.message_invalid_email));
                        hideLoadingDialog();
                    }

                    @Override
                    public void onNext(PasswordResetResponse passwordResetResponse) {
                        // On success the user is told to check their inbox.
                        showSnackbar(stringCheckInboxPasswordReset);
                        hideLoadingDialog();
                    }
                });

    }

    /**
     * Sends the email to checkEmail and hands the result to the chosen callback on the main
     * thread; the empty doOnSubscribe means no loading dialog is shown during the check.
     */
    private void checkUserEmail(String email, Observer<CheckEmailResponse> callback) {
        CheckEmailRequest checkEmailRequest = new CheckEmailRequest();
        checkEmailRequest.setEmail(email);

        getRoarApi()
                .checkEmail(checkEmailRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(callback);
    }

    private void handleInvalidEmail() {
        // This message is a literal string, not a string resource.
        showSnackbar("Sorry, that account does not exist");
    }

    /**
     * Sends the Facebook user id, the access token string and the FCM token to loginViaFacebook,
     * then follows the same save-and-route steps as processRoarLogin, but passes the Facebook
     * profile values on.
     */
    private void handleSuccessfulFacebookRequest(LoginResult loginResult, final String name, final String surname, final String email, final String birthday, final String gender, final String facebookUserId, final String profilePicUrl) {
        final AccessToken accessToken = loginResult.getAccessToken();
        final String facebookId = accessToken.getUserId();
        if (loginResult.getAccessToken() != null) {
            getRoarApi()
                    .loginViaFacebook(new RequestLogin(facebookId, accessToken.getToken(), FirebaseInstanceId.getInstance().getToken()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<LoginResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(LoginResponse loginResponse) {
                            User user = loginResponse.getData().getUser();
                            user.setToken(loginResponse.getData().getToken());
                            // The Facebook id from the access token is written onto the user
                            // before it is saved, so later launches can pass it on from the stored
                            // user.
                            user.setFacebook_user_id(facebookId);
                            new SharedPreferenceHelper(LoginActivity.this).saveUser(user);
                            getRoarApi().setToken(user.getToken());
                            // Passing the Facebook name, surname, birthday, gender and picture
                            // lets ProfileSetupActivity prefer them over server values when the
                            // profile is incomplete.
                            showExploreActivity(name, surname, birthday, gender, profilePicUrl, facebookUserId, loginResponse.getData().getToken(), loginResponse.getData().getUser().getId());
                        }
                    });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses any loading dialog when the activity stops, including after finish during
        // navigation.
        hideLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The Facebook login UI returns its result here; forwarding it to callbackManager triggers
        // onSuccess, onCancel or onError.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the user stored in shared preferences, or null if none is stored.
     */
    private User getExistingUser() {
        SharedPreferenceHelper sharedPreferenceHelper = new SharedPreferenceHelper(LoginActivity.this);
        return sharedPreferenceHelper.getUser();
    }

    //checks to see if the user is already logged in. If so, shows the explore activity
    private void checkExistingUser() {
        hideLoadingDialog();

        User existingUser = getExistingUser();
        // Skips login only when a stored user exists and its token is non-empty; the token goes
        // onto the API client first so the profile request carries it.
        if (existingUser != null && !existingUser.getToken().isEmpty()) {
            TinyLogger.Log("Got existing user: " + existingUser.getName());
            getRoarApi().setToken(existingUser.getToken());
            // Empty profile strings mean routing and intent values come entirely from the server
            // profile.
            showExploreActivity("", "", "", "", "", existingUser.getFacebook_user_id(), existingUser.getToken(), existingUser.getId());
        }
    }

    private void hideKeyBoard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Any view in this window would supply the token; the email field is used because it is
        // always bound.
        inputMethodManager.hideSoftInputFromWindow(editTextEmail.getWindowToken(), 0);
    }

    private void showErrorLoggingIn() {
        showSnackbar(getResources().getString(R.string.message_cannot_login));
    }

    @OnClick(R.id.textview_forgot_password)
    public void showForgottenPasswordDialog() {
        // This local shadows the field of the same name and captures the email when the dialog
        // opens, so later edits to the field do not change the reset address.
        final String enteredEmail = editTextEmail.getText().toString();
        if (enteredEmail.length() < 1) {
            showSnackbar(getResources().getString(R.string.message_error_provide_email));
            return;
        }
        if (isLoading) {
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(this)
                .setTitle(stringErrorTitleForgottenPassword)
                .setMessage(stringErrorBodyForgottenPassword)
                .setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.reset, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        resetPassword(enteredEmail);
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
