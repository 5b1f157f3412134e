/*
 * Shows the account page in a web view under a toolbar whose title comes from a string resource.
 */
package com.obvirix.app.modules.settings;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;

public class SettingMyAccountActivity extends Activity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.webview) WebView webView;
  @BindString(R.string.setting_my_account) String title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_my_account);

    // Binding has to follow setContentView, since the views it looks up exist only after the
    // layout is inflated; toolbar and webView are null before this call.
    ButterKnife.bind(this);

    toolbar.setTitle(title);
    // The account page on the app's site, beside the about and privacy pages SettingsActivity opens.
    webView.loadUrl("http://app.example/account/");
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
