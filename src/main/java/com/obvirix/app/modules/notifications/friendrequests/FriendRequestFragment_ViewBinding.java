/*
 * Binds FriendRequestFragment's container, list, refresh and empty-text fields to views inside the
 * fragment layout passed in as source. unbind sets them all back to null.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

public class FriendRequestFragment_ViewBinding implements Unbinder {
  private FriendRequestFragment target;

  /**
   * Needs the source view explicitly, because the fragment's views come from the layout inflated
   * in onCreateView, not from a window.
   */
  @UiThread
  public FriendRequestFragment_ViewBinding(FriendRequestFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type, so a layout
    // mismatch shows up as soon as the view is created.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.pullToRefreshView = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'pullToRefreshView'", PullToRefreshView.class);
    target.noFriendRequests = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_text, "field 'noFriendRequests'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendRequestFragment target = this.target;
    // A second unbind throws. Clearing these fields lets the view hierarchy be released while the
    // fragment object itself stays alive.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.recyclerView = null;
    target.pullToRefreshView = null;
    target.noFriendRequests = null;
  }
}
