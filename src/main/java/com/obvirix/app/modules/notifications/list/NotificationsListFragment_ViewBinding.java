/*
 * Wires the fragment's root container, RecyclerView, pull-to-refresh view and empty-list text from
 * its inflated layout, and clears them again on unbind. Each lookup throws if the id is absent or
 * holds another view type, and the error names the field. unbind nulls the stored fragment first,
 * so a second call throws IllegalStateException instead of clearing twice.
 */
package com.obvirix.app.modules.notifications.list;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.swipeRefresh.PullToRefreshView;

public class NotificationsListFragment_ViewBinding implements Unbinder {
  private NotificationsListFragment target;

  public NotificationsListFragment_ViewBinding(NotificationsListFragment target, View source) {
    this.target = target;

    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", PullToRefreshView.class);
    target.noNotifications = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_text, "field 'noNotifications'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind fails at the check above.
    this.target = null;

    target.container = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.noNotifications = null;
  }
}
