/*
 * Binds a category row holder's layout, text, checkbox and reorder fields to the views with those
 * ids inside the row, and sets them back to null on unbind.
 */
package com.obvirix.app.modules.select_categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class CategoryListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryListAdapter.ViewHolder target;

  public CategoryListAdapter$ViewHolder_ViewBinding(CategoryListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails fast when the id is absent from the row or the view has a different type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", ImageView.class);
    target.reorder = Utils.findRequiredViewAsType(source, R.id.reorder, "field 'reorder'", ImageView.class);
  }

  @Override
  public void unbind() {
    CategoryListAdapter.ViewHolder target = this.target;
    // Unbinding twice throws IllegalStateException because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.text = null;
    target.checkbox = null;
    target.reorder = null;
  }
}
