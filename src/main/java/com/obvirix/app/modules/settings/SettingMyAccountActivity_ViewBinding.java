/*
 * Fills SettingMyAccountActivity's toolbar and web view from a view tree, and its title from that
 * tree's resources. unbind clears the two view fields and throws if it is called twice.
 */
package com.obvirix.app.modules.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class SettingMyAccountActivity_ViewBinding implements Unbinder {
  private SettingMyAccountActivity target;

  public SettingMyAccountActivity_ViewBinding(SettingMyAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingMyAccountActivity_ViewBinding(SettingMyAccountActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);

    // The title is read from the source view's context rather than from the activity, so a custom
    // root still resolves the same string. unbind leaves this string set and clears only the two
    // views.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.title = res.getString(R.string.setting_my_account);
  }

  @Override
  public void unbind() {
    SettingMyAccountActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.webView = null;
  }
}
