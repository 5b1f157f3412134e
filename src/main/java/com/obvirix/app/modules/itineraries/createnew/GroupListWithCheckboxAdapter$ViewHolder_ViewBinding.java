/*
 * Wires a group row's views into its holder. The constructor finds each of the five required child
 * views by id in the row, casts it to its field's type and stores it in the holder, and unbind
 * later nulls those same fields. The constructor has to run before the holder's fields are read,
 * and unbind reverses it.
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

public class GroupListWithCheckboxAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupListWithCheckboxAdapter.ViewHolder target;

  public GroupListWithCheckboxAdapter$ViewHolder_ViewBinding(GroupListWithCheckboxAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.group_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.textview_group_name, "field 'name'", TextView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.row_group_frame, "field 'frame'", RelativeLayout.class);
    target.groupSizeText = Utils.findRequiredViewAsType(source, R.id.group_size_text, "field 'groupSizeText'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_group_checkbox, "field 'checkBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    GroupListWithCheckboxAdapter.ViewHolder target = this.target;
    // The target reference is cleared before the fields, so a second unbind call sees null and
    // throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.frame = null;
    target.groupSizeText = null;
    target.checkBox = null;
  }
}
