/*
 * Connects each field of a friend row holder to its view in the row layout and releases them
 * again. The constructor looks up every view by id and expected type, and unbind clears the same
 * fields and the target.
 */
package com.obvirix.app.modules.itineraries.createnew;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class FriendListWithCheckboxesAdapter$FriendViewHolder_ViewBinding implements Unbinder {
  private FriendListWithCheckboxesAdapter.FriendViewHolder target;

  public FriendListWithCheckboxesAdapter$FriendViewHolder_ViewBinding(
      FriendListWithCheckboxesAdapter.FriendViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from the row or the view has a
    // different type, so a layout mismatch surfaces at holder creation.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.row_friend_profile_picture, "field 'profilePicture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.row_friend_name, "field 'name'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_friend_checkbox, "field 'checkBox'", CheckBox.class);
    target.caret = Utils.findRequiredViewAsType(source, R.id.imageview_right_caret, "field 'caret'", ImageView.class);
    target.trackingIndicator = Utils.findRequiredViewAsType(source, R.id.tracking_indicator, "field 'trackingIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendListWithCheckboxesAdapter.FriendViewHolder target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.profilePicture = null;
    target.name = null;
    target.checkBox = null;
    target.caret = null;
    target.trackingIndicator = null;
  }
}
