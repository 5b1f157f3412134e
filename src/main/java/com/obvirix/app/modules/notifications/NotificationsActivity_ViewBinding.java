/*
 * Binds NotificationsActivity's toolbar, tabs and pager fields to views in the activity's window,
 * on top of the bindings set up by BaseActivity_ViewBinding. unbind clears them again.
 */
package com.obvirix.app.modules.notifications;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class NotificationsActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NotificationsActivity target;

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target) {
    // With no source view given, it searches the window's decor view, so setContentView must
    // already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has a different type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    // A second unbind throws. This class's fields are cleared before the parent binding clears its
    // own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tabs = null;
    target.pager = null;

    super.unbind();
  }
}
