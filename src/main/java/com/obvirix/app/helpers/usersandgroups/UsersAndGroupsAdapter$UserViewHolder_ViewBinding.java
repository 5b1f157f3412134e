/*
 * Connects a user row's layout to its user view holder. The constructor looks up the container,
 * profile picture, name, checkbox, right caret and tracking indicator by resource id and writes
 * them into the holder's fields. unbind sets them back to null. These writes need the holder's
 * fields to be reachable from this package.
 */
package com.obvirix.app.helpers.usersandgroups;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
@SuppressWarnings("ALL")
public class UsersAndGroupsAdapter$UserViewHolder_ViewBinding implements Unbinder {
  private UsersAndGroupsAdapter.UserViewHolder target;

  public UsersAndGroupsAdapter$UserViewHolder_ViewBinding(UsersAndGroupsAdapter.UserViewHolder target,
      View source) {
    this.target = target;

    // The third argument only names the field in the exception thrown when the id is absent or the
    // view is not of the given class.
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
    target.profilePicture = Utils.findRequiredViewAsType(source, R.id.row_friend_profile_picture, "field 'profilePicture'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.row_friend_name, "field 'name'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_friend_checkbox, "field 'checkBox'", CheckBox.class);
    target.caret = Utils.findRequiredViewAsType(source, R.id.imageview_right_caret, "field 'caret'", ImageView.class);
    target.trackingIndicator = Utils.findRequiredViewAsType(source, R.id.tracking_indicator, "field 'trackingIndicator'", ImageView.class);
  }

  @Override
  public void unbind() {
    UsersAndGroupsAdapter.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so any later unbind call throws and each binding
    // unbinds at most once.
    this.target = null;

    target.container = null;
    target.profilePicture = null;
    target.name = null;
    target.checkBox = null;
    target.caret = null;
    target.trackingIndicator = null;
  }
}
