/*
 * Wires LoginActivity's fields and click handlers to views found under a root view, then fills its
 * string fields from resources. The one-argument constructor uses the activity window's decor view
 * as that root. Each required lookup throws if its id is missing, and the message names the field
 * or method. Clicks go through Butter Knife's debouncing listeners, which drop a click that comes
 * right after another. unbind clears the target's view fields and click listeners before the base
 * class clears its own, and a second unbind throws IllegalStateException.
 */
package com.obvirix.app.modules.login;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;
import com.obvirix.app.views.LoginEditText;

public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Set to null by unbind, which also uses it to tell whether the bindings are already cleared.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can detach each click listener; the first two also back fields on the
   * target.
   */
  private View buttonLoginView;
  private View forgotPasswordView;
  private View actionLogInView;
  private View actionSignUpView;
  private View containerView;
  private View facebookLoginDummyView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Binds against the whole window, so every id is searched in the full activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    // The base bindings are set up first, before this class's fields.
    super(target, source);

    this.target = target;

    View view;
    target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.facebook_login_button, "field 'facebookLoginButton'", LoginButton.class);
    target.editTextEmail = Utils.findRequiredViewAsType(source, R.id.edittext_email, "field 'editTextEmail'", LoginEditText.class);
    target.loginProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_email_check, "field 'loginProgressBar'", ProgressBar.class);
    // One lookup serves both the field and the click method; castView then checks the type and
    // throws if the view isn't a Button.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'clickedLogin'");
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickedLogin();
      }
    });
    target.panelLogin = Utils.findRequiredViewAsType(source, R.id.login_panel, "field 'panelLogin'", RelativeLayout.class);
    target.editTextPassword = Utils.findRequiredViewAsType(source, R.id.edittext_login_password, "field 'editTextPassword'", LoginEditText.class);
    target.panelChooseAction = Utils.findRequiredViewAsType(source, R.id.login_choose_action, "field 'panelChooseAction'", RelativeLayout.class);
    // Both methods run on each click, forgottenPasswordClicked first.
    view = Utils.findRequiredView(source, R.id.textview_forgot_password, "field 'textviewForgotPassword', method 'forgottenPasswordClicked', and method 'showForgottenPasswordDialog'");
    target.textviewForgotPassword = Utils.castView(view, R.id.textview_forgot_password, "field 'textviewForgotPassword'", TextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgottenPasswordClicked();
        target.showForgottenPasswordDialog();
      }
    });
    // This view and the ones below bind only a click method, with no field on the target.
    view = Utils.findRequiredView(source, R.id.button_action_log_in, "method 'actionLogIn'");
    actionLogInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionLogIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_action_sign_up, "method 'actionSignUp'");
    actionSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actionSignUp();
      }
    });
    // Clicks on the background container itself call clickBackground.
    view = Utils.findRequiredView(source, R.id.container, "method 'clickBackground'");
    containerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBackground();
      }
    });
    // The click is bound to a separate view with its own id, not to facebookLoginButton.
    view = Utils.findRequiredView(source, R.id.facebook_login_button_dummy, "method 'clickFaceBookLogin'");
    facebookLoginDummyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFaceBookLogin();
      }
    });

    // The strings are read once, from the source view's context at bind time, and are not
    // refreshed afterwards.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.stringContinue = res.getString(R.string.login_continue);
    target.stringSignIn = res.getString(R.string.sign_in);
    target.stringPassword = res.getString(R.string.password);
    target.stringEmail = res.getString(R.string.email);
    target.stringRegister = res.getString(R.string.register);
    target.stringInputError = res.getString(R.string.empty_input_error);
    target.stringCheckInboxPasswordReset = res.getString(R.string.dialog_error_body_check_inbox_password);
    target.stringHintEnterPassword = res.getString(R.string.hint_enter_password);
    target.stringCancel = res.getString(R.string.cancel);
    target.stringResend = res.getString(R.string.resend);
    target.stringOk = res.getString(R.string.ok);
    target.stringErrorTitleForgottenPassword = res.getString(R.string.dialog_error_title_forgotten_password);
    target.stringErrorBodyForgottenPassword = res.getString(R.string.dialog_error_body_forgotten_password);
    target.stringErrorTitleIncorrectPassword = res.getString(R.string.dialog_error_title_incorrect_password);
    target.stringErrorBodyIncorrectPassword = res.getString(R.string.dialog_error_body_incorrect_password);
    target.stringErrorTitleVerifyAccount = res.getString(R.string.dialog_error_title_verify_account);
    target.stringErrorBodyVerifyAccount = res.getString(R.string.dialog_error_body_verify_account);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, since the target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the string fields keep their values.
    target.facebookLoginButton = null;
    target.editTextEmail = null;
    target.loginProgressBar = null;
    target.buttonLogin = null;
    target.panelLogin = null;
    target.editTextPassword = null;
    target.panelChooseAction = null;
    target.textviewForgotPassword = null;

    // The anonymous listeners hold the target, so removing them stops these views from keeping the
    // activity reachable.
    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    actionLogInView.setOnClickListener(null);
    actionLogInView = null;
    actionSignUpView.setOnClickListener(null);
    actionSignUpView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    facebookLoginDummyView.setOnClickListener(null);
    facebookLoginDummyView = null;

    // The base bindings are cleared last, the reverse of the order the constructor set them up.
    super.unbind();
  }
}
