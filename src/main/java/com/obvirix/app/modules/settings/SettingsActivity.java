/*
 * Settings screen whose buttons each lead elsewhere. Five of them (about, terms, help, privacy,
 * explore) go through openUrl to SettingsWebViewActivity with a title and a URL. Licences,
 * account, Facebook and profile editing start their own activities. Logout first asks for
 * confirmation and, if the inherited logout call returns false, shows a second dialog saying the
 * device seems offline. The red colour and dialog strings are fields filled from resources when
 * onCreate binds the views, so the dialogs rely on that binding having run.
 */
package com.obvirix.app.modules.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.login.ProfileSetupActivity;
import com.obvirix.app.modules.settings.facebook.SettingsFacebookActivity;

public class SettingsActivity extends BaseActivity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindColor(R.color.genderRed) int red;
  @BindString(R.string.log_out_are_you_sure) String stringLogoutAreYouSure;
  @BindString(R.string.log_out) String stringLogout;
  @BindString(R.string.action_settings) String stringSettings;
  @BindString(R.string.cancel) String stringCancel;

  /**
   * Each handler below runs from the binding's debounced click listener on the view with the
   * matching id.
   */
  @OnClick(R.id.button_about_roar) void buttonAbout() {
    openUrl(R.string.setting_about_roar, "http://app.example/about/");
  }

  @OnClick(R.id.button_terms_and_conditions) void buttonTermsAndConditions() {
    openUrl(R.string.setting_terms_and_conditions, "https://www.vendor.example/eula");
  }

  @OnClick(R.id.button_help) void buttonHelp() {
    openUrl(R.string.setting_help, "http://www.app.example/about/user-faqs/");
  }

  @OnClick(R.id.button_privacy) void buttonPrivacy() {
    openUrl(R.string.setting_privacy, "http://app.example/privacy/");
  }

  @OnClick(R.id.button_licenses) void buttonLicenses() {
    startActivity(new Intent(this, SettingLicensesActivity.class));
  }

  @OnClick(R.id.button_my_account) void buttonMyAccount() {
    startActivity(new Intent(this, SettingMyAccountActivity.class));
  }

  @OnClick(R.id.button_facebook) void buttonFacebook() {
    startActivity(new Intent(this, SettingsFacebookActivity.class));
  }

  /**
   * Starts profile setup with the boolean extra "editing" set to true and request code 1234, so
   * any result comes back to this activity tagged with that code.
   */
  @OnClick(R.id.button_edit_profile) void buttonEditProfile() {
    Intent intent = new Intent(this, ProfileSetupActivity.class);
    intent.putExtra("editing", true);
    startActivityForResult(intent, 1234);
  }

  @OnClick(R.id.button_explore) void buttonExplore() {
    openUrl(R.string.explore, "http://www.explore.example/explore/");
  }

  @OnClick(R.id.button_logout) void buttonLogout() {
    showLogoutDialog();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_setting);
    ButterKnife.bind(this);

    // set up action bar:
    toolbar.setTitle(R.string.action_settings);
    // The toolbar's back arrow takes the same path as the system back key, which finishes this
    // screen.
    toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  public void showLogoutDialog() {
    // Both buttons are added before show, and pressing either one dismisses the dialog.
    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.setTitle(stringLogout);
    alertDialog.setMessage(stringLogoutAreYouSure);
    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, stringCancel, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    // The dialog is dismissed before logout(true) runs. A false result means the logout did not go
    // through, and the offline dialog is shown in place of this one.
    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, stringLogout, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        boolean success = logout(true);

        if (!success) {
          showUnableToLogOutDialog();
        }
      }
    });

    // Must call show() prior to fetching the buttons
    alertDialog.show();
    // Both buttons are tinted with the red bound from resources.
    Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
    negativeButton.setTextColor(red);
    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(red);
  }

  public void showUnableToLogOutDialog() {
    // Follows the same pattern as the logout dialog with a single dismiss button. Its colour is
    // read from resources directly rather than from the red field, and both name the same colour
    // resource.
    final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
    alertDialog.setTitle("Unable to log out");
    alertDialog.setMessage("You don't appear to be connected to the internet.");
    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Okay", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });

    // Must call show() prior to fetching the buttons
    alertDialog.show();
    Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
    positiveButton.setTextColor(ContextCompat.getColor(this, R.color.genderRed));
  }

  /**
   * Resolves the title resource id to text here, so the web view screen is started with the title
   * text and the URL under the extras TITLE and URL.
   */
  private void openUrl(int title, String url) {
    Intent intent = new Intent(this, SettingsWebViewActivity.class);
    intent.putExtra("TITLE", getString(title));
    intent.putExtra("URL", url);
    startActivity(intent);
  }
}
