/*
 * Connects a group row's layout to its group view holder. The constructor finds the frame, icon,
 * name text, size text and checkbox by resource id and stores each in the holder's field. unbind
 * clears those fields again and can succeed only once.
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
public class UsersAndGroupsAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that is how a second unbind call is caught.
   */
  private UsersAndGroupsAdapter.GroupViewHolder target;

  public UsersAndGroupsAdapter$GroupViewHolder_ViewBinding(UsersAndGroupsAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another class, so the layout must hold all five views.
    target.container = Utils.findRequiredViewAsType(source, R.id.row_group_frame, "field 'container'", RelativeLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textview_group_name, "field 'name'", TextView.class);
    target.groupSizeText = Utils.findRequiredViewAsType(source, R.id.group_size_text, "field 'groupSizeText'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_group_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    UsersAndGroupsAdapter.GroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.icon = null;
    target.name = null;
    target.groupSizeText = null;
    target.checkBox = null;
  }
}
