/*
 * Binds a CategorySelectionActivity's toolbar and category selection view to the views under a
 * given root, and clears both fields on unbind. The one-argument constructor uses the activity
 * window's decor view as that root. Each lookup throws if the view tree has no view with that id
 * or the view is of another type.
 */
package com.obvirix.app.modules.select_categories;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;
import com.obvirix.app.views.CategorySelectionView;

public class CategorySelectionActivity_ViewBinding implements Unbinder {
  private CategorySelectionActivity target;

  public CategorySelectionActivity_ViewBinding(CategorySelectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategorySelectionActivity_ViewBinding(CategorySelectionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.categorySelectionView = Utils.findRequiredViewAsType(source, R.id.category_selection_view, "field 'categorySelectionView'", CategorySelectionView.class);
  }

  @Override
  public void unbind() {
    CategorySelectionActivity target = this.target;
    // Clearing target first means a second unbind finds it null and throws, so each binding is
    // cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.categorySelectionView = null;
  }
}
