/*
 * Fills GroupActivity's four view fields by looking up views by id and checking their type, and
 * nulls those fields again when unbound.
 */
package com.obvirix.app.modules.friends.group;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.modules.base.BaseActivity_ViewBinding;

public class GroupActivity_ViewBinding extends BaseActivity_ViewBinding {
  private GroupActivity target;

  public GroupActivity_ViewBinding(GroupActivity target) {
    // The window's decor view is used as the root, so the ids are searched across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public GroupActivity_ViewBinding(GroupActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if the view is missing or of another type; the quoted field
    // name is used in that error message.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.friends_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.deleteButton = Utils.findRequiredViewAsType(source, R.id.delete_button, "field 'deleteButton'", Button.class);
  }

  @Override
  public void unbind() {
    GroupActivity target = this.target;
    // A second unbind throws instead of silently doing nothing; the target is cleared before the
    // fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.groupName = null;
    target.recyclerView = null;
    target.deleteButton = null;

    // The base binding is released after this class's own fields.
    super.unbind();
  }
}
