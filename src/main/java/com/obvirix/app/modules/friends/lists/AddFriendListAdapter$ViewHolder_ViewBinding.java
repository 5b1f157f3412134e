/*
 * Connects an AddFriendListAdapter.ViewHolder to the views of its inflated row and later releases
 * them, as ButterKnife's Unbinder. The constructor finds six views in the row by id and stores
 * each in the matching holder field, and unbind clears those same fields. The holder's view fields
 * can be used only between those two calls, and unbind may run once.
 */
package com.obvirix.app.modules.friends.lists;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class AddFriendListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddFriendListAdapter.ViewHolder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing from source or the view
   * has a different type, so the row layout must define all six ids.
   */
  public AddFriendListAdapter$ViewHolder_ViewBinding(AddFriendListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.row_friend_avatar, "field 'avatar'", ImageView.class);
    target.friendName = Utils.findRequiredViewAsType(source, R.id.textview_friend_name, "field 'friendName'", TextView.class);
    target.friendFrame = Utils.findRequiredViewAsType(source, R.id.row_friend_frame, "field 'friendFrame'", RelativeLayout.class);
    target.addFriendButton = Utils.findRequiredViewAsType(source, R.id.button_add_friend, "field 'addFriendButton'", Button.class);
    target.respondToRequestButton = Utils.findRequiredViewAsType(source, R.id.button_respond_to_request, "field 'respondToRequestButton'", Button.class);
    target.pendingButton = Utils.findRequiredViewAsType(source, R.id.button_pending, "field 'pendingButton'", Button.class);
  }

  @Override
  public void unbind() {
    AddFriendListAdapter.ViewHolder target = this.target;
    // The target is copied to a local first so its fields can still be cleared after the instance
    // field is nulled; a second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.friendName = null;
    target.friendFrame = null;
    target.addFriendButton = null;
    target.respondToRequestButton = null;
    target.pendingButton = null;
  }
}
