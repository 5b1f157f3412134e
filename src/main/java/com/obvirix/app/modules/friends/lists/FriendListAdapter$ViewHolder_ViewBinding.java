/*
 * Connects a FriendListAdapter.ViewHolder to the five views of its inflated row and releases them
 * again, as ButterKnife's Unbinder. The constructor assigns the holder's view fields from the row,
 * and unbind nulls the same fields and refuses a second call.
 */
package com.obvirix.app.modules.friends.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class FriendListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendListAdapter.ViewHolder target;

  /**
   * Every id must exist in source with the declared view type. Otherwise the lookup throws an
   * exception that names the field.
   */
  public FriendListAdapter$ViewHolder_ViewBinding(FriendListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.row_friend_avatar, "field 'avatar'", ImageView.class);
    target.friendName = Utils.findRequiredViewAsType(source, R.id.textview_friend_name, "field 'friendName'", TextView.class);
    target.friendFrame = Utils.findRequiredViewAsType(source, R.id.row_friend_frame, "field 'friendFrame'", RelativeLayout.class);
    target.caret = Utils.findRequiredViewAsType(source, R.id.imageview_right_caret, "field 'caret'", ImageView.class);
    target.trackingIndicator = Utils.findRequiredViewAsType(source, R.id.tracking_indicator, "field 'trackingIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendListAdapter.ViewHolder target = this.target;
    // The first call clears target, so a repeated unbind reaches this check and throws instead of
    // touching a released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.friendName = null;
    target.friendFrame = null;
    target.caret = null;
    target.trackingIndicator = null;
  }
}
