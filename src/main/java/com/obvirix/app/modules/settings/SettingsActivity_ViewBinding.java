/*
 * Connects SettingsActivity to its layout. After the base binding runs, it fills the toolbar field
 * and gives each of the ten buttons a debounced click listener that calls the matching handler on
 * the activity. It then copies one colour and four strings from resources into the activity's
 * fields. unbind undoes the view work in the same order and calls the base unbind last.
 */
package com.obvirix.app.modules.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class SettingsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private SettingsActivity target;

  /**
   * Each field holds one button from construction until unbind, and is kept only so its listener
   * can be removed there.
   */
  private View viewAbout;
  private View viewTermsAndConditions;
  private View viewHelp;
  private View viewPrivacy;
  private View viewLicenses;
  private View viewMyAccount;
  private View viewFacebook;
  private View viewEditProfile;
  private View viewExplore;
  private View viewLogout;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    // The base binding runs first, so anything it binds for BaseActivity is in place before this
    // class fills its own fields.
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws if the source tree has no view with this id, and the message names
    // the handler. Each button id used here therefore has to exist in the bound layout.
    viewAbout = Utils.findRequiredView(source, R.id.button_about_roar, "method 'buttonAbout'");
    // The debouncing listener ignores further clicks until a reset posted to the main thread has
    // run. A quick double tap, or two buttons pressed together, therefore triggers only one
    // handler.
    viewAbout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonAbout();
      }
    });
    viewTermsAndConditions = Utils.findRequiredView(source, R.id.button_terms_and_conditions, "method 'buttonTermsAndConditions'");
    viewTermsAndConditions.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonTermsAndConditions();
      }
    });
    viewHelp = Utils.findRequiredView(source, R.id.button_help, "method 'buttonHelp'");
    viewHelp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonHelp();
      }
    });
    viewPrivacy = Utils.findRequiredView(source, R.id.button_privacy, "method 'buttonPrivacy'");
    viewPrivacy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonPrivacy();
      }
    });
    viewLicenses = Utils.findRequiredView(source, R.id.button_licenses, "method 'buttonLicenses'");
    viewLicenses.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonLicenses();
      }
    });
    viewMyAccount = Utils.findRequiredView(source, R.id.button_my_account, "method 'buttonMyAccount'");
    viewMyAccount.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonMyAccount();
      }
    });
    viewFacebook = Utils.findRequiredView(source, R.id.button_facebook, "method 'buttonFacebook'");
    viewFacebook.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonFacebook();
      }
    });
    viewEditProfile = Utils.findRequiredView(source, R.id.button_edit_profile, "method 'buttonEditProfile'");
    viewEditProfile.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonEditProfile();
      }
    });
    viewExplore = Utils.findRequiredView(source, R.id.button_explore, "method 'buttonExplore'");
    viewExplore.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonExplore();
      }
    });
    // This listener only opens the confirmation dialog; the logout itself happens from that
    // dialog's positive button.
    viewLogout = Utils.findRequiredView(source, R.id.button_logout, "method 'buttonLogout'");
    viewLogout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.buttonLogout();
      }
    });

    Context context = source.getContext();
    Resources res = context.getResources();
    // The colour goes through ContextCompat, which resolves it on every API level. The strings are
    // read from plain Resources.
    target.red = ContextCompat.getColor(context, R.color.genderRed);
    target.stringLogoutAreYouSure = res.getString(R.string.log_out_are_you_sure);
    target.stringLogout = res.getString(R.string.log_out);
    target.stringSettings = res.getString(R.string.action_settings);
    target.stringCancel = res.getString(R.string.cancel);
  }

  @Override
  public void unbind() {
    SettingsActivity target = this.target;
    // Because target is cleared before the fields, a second unbind throws at once rather than
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the toolbar is nulled on the activity. The colour and string fields keep their values.
    target.toolbar = null;

    // Each listener is removed before its reference is dropped, so a late click cannot call a
    // handler on an activity whose binding is gone.
    viewAbout.setOnClickListener(null);
    viewAbout = null;
    viewTermsAndConditions.setOnClickListener(null);
    viewTermsAndConditions = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewPrivacy.setOnClickListener(null);
    viewPrivacy = null;
    viewLicenses.setOnClickListener(null);
    viewLicenses = null;
    viewMyAccount.setOnClickListener(null);
    viewMyAccount = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewEditProfile.setOnClickListener(null);
    viewEditProfile = null;
    viewExplore.setOnClickListener(null);
    viewExplore = null;
    viewLogout.setOnClickListener(null);
    viewLogout = null;

    // The base unbind runs last, the reverse of the constructor, where the base binding ran first.
    super.unbind();
  }
}
