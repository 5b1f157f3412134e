/*
 * Connects a GroupListAdapter.ViewHolder to the icon, name, frame and size text of its inflated
 * row, as ButterKnife's Unbinder. The constructor assigns the fields, and unbind nulls them once.
 */
package com.obvirix.app.modules.friends.lists;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class GroupListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupListAdapter.ViewHolder target;

  /**
   * A missing id or a view of the wrong type makes the lookup throw an exception that names the
   * field.
   */
  public GroupListAdapter$ViewHolder_ViewBinding(GroupListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textview_group_name, "field 'name'", TextView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.row_group_frame, "field 'frame'", RelativeLayout.class);
    target.groupSizeText = Utils.findRequiredViewAsType(source, R.id.group_size_text, "field 'groupSizeText'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupListAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.frame = null;
    target.groupSizeText = null;
  }
}
