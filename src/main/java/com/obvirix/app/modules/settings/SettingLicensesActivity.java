/*
 * Shows the licence page in a web view under a toolbar whose title comes from a string resource.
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

public class SettingLicensesActivity extends Activity {
  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.webview) WebView webView;
  @BindString(R.string.setting_licenses) String title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_licenses);

    // Binding has to follow setContentView, because the views it looks up exist only once the
    // layout is inflated; toolbar and webView are null until this call.
    ButterKnife.bind(this);

    toolbar.setTitle(title);
    // The licences of the open-source libraries the app ships, kept in res/raw.
    webView.loadUrl("file:///android_res/raw/licenses.html");
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
}
