/*
 * Binds SettingsFacebookActivity's annotated fields to views in its layout and wires the connect
 * button's click to facebookConnectClicked; unbind reverses all of it. Each lookup is required, so
 * a missing view id fails at bind time instead of leaving a null field.
 */
package com.obvirix.app.modules.settings.facebook;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.login.widget.LoginButton;
import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class SettingsFacebookActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsFacebookActivity target;

  /**
   * Kept so that unbind can still remove the click listener after the target's field has been
   * cleared.
   */
  private View buttonFacebookView;

  public SettingsFacebookActivity_ViewBinding(SettingsFacebookActivity target) {
    // Uses the window's decor view as the search root, so it only finds views once setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  public SettingsFacebookActivity_ViewBinding(final SettingsFacebookActivity target, View source) {
    super(target, source);

    this.target = target;

    target.facebookLoginButton = Utils.findRequiredViewAsType(source, R.id.button_hidden_facebook_connect, "field 'facebookLoginButton'", LoginButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_facebook_connect, "field 'buttonFacebook' and method 'facebookConnectClicked'");
    target.buttonFacebook = Utils.castView(view, R.id.button_facebook_connect, "field 'buttonFacebook'", Button.class);
    buttonFacebookView = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap starts only one login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.facebookConnectClicked();
      }
    });
    target.textViewFacebookStatus = Utils.findRequiredViewAsType(source, R.id.textview_facebook_status, "field 'textViewFacebookStatus'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SettingsFacebookActivity target = this.target;
    // A second unbind throws instead of silently running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebookLoginButton = null;
    target.buttonFacebook = null;
    target.textViewFacebookStatus = null;
    target.toolbar = null;

    buttonFacebookView.setOnClickListener(null);
    buttonFacebookView = null;

    // The parent clears its own bindings last, after this class's fields.
    super.unbind();
  }
}
