/*
 * Wires a friend-request row's holder to its views. The constructor looks up six views inside the
 * row's root view by resource id and assigns each to the matching holder field, casting all but
 * the unread marker to their widget types. unbind later drops those references and its own hold on
 * the holder so the views can be released.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class FriendRequestListAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which marks the bindings as cleared.
   */
  private FriendRequestListAdapter.NotificationViewHolder target;

  public FriendRequestListAdapter$NotificationViewHolder_ViewBinding(
      FriendRequestListAdapter.NotificationViewHolder target, View source) {
    this.target = target;

    target.info = Utils.findRequiredViewAsType(source, R.id.row_notification_information, "field 'info'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.row_notification_icon, "field 'icon'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.row_notification_frame, "field 'frame'", RelativeLayout.class);
    target.unread = Utils.findRequiredView(source, R.id.row_notification_unread, "field 'unread'");
    target.date = Utils.findRequiredViewAsType(source, R.id.row_notification_date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.row_notification_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendRequestListAdapter.NotificationViewHolder target = this.target;
    // A second unbind finds no holder and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.info = null;
    target.icon = null;
    target.frame = null;
    target.unread = null;
    target.date = null;
    target.title = null;
  }
}
