/*
 * Connects the title row's layout to its title view holder by finding its single text view by id,
 * and clears that reference in unbind.
 */
package com.obvirix.app.helpers.usersandgroups;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

/**
 * Generated class from Butter Knife. Do not modify!
 */
@SuppressWarnings("ALL")
public class UsersAndGroupsAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private UsersAndGroupsAdapter.TitleViewHolder target;

  public UsersAndGroupsAdapter$TitleViewHolder_ViewBinding(UsersAndGroupsAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    UsersAndGroupsAdapter.TitleViewHolder target = this.target;
    // A second unbind finds target already null and throws, rather than quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
