/*
 * Wires the six views of a notification row into a NotificationsListAdapter.NotificationViewHolder
 * and clears them again. The constructor looks up each id under the given row view and stores it
 * in the matching holder field. unbind nulls the stored holder before the fields, so a second
 * unbind throws IllegalStateException.
 */
package com.obvirix.app.modules.notifications.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class NotificationsListAdapter$NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationsListAdapter.NotificationViewHolder target;

  public NotificationsListAdapter$NotificationViewHolder_ViewBinding(
      NotificationsListAdapter.NotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view there has another type, and
    // the quoted field name goes into that error message.
    target.info = Utils.findRequiredViewAsType(source, R.id.row_notification_information, "field 'info'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.row_notification_icon, "field 'icon'", ImageView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.row_notification_frame, "field 'frame'", RelativeLayout.class);
    // unread is kept as a plain View, so no type check is made for it.
    target.unread = Utils.findRequiredView(source, R.id.row_notification_unread, "field 'unread'");
    target.date = Utils.findRequiredViewAsType(source, R.id.row_notification_date, "field 'date'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.row_notification_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsListAdapter.NotificationViewHolder target = this.target;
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
