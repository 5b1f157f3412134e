/*
 * Binds the two RecyclerViews of CategorySelectionView by id and clears them again on unbind; the
 * one-argument constructor searches the view itself for them.
 */
package com.obvirix.app.views;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obvirix.app.R;

public class CategorySelectionView_ViewBinding implements Unbinder {

    private CategorySelectionView target;

    public CategorySelectionView_ViewBinding(CategorySelectionView target) {
        this(target, target);
    }

    public CategorySelectionView_ViewBinding(CategorySelectionView target, View source) {
        this.target = target;

        // Lookup throws if either id is missing or holds another view type, naming the field in
        // the message.
        target.selectedCategoriesList = Utils.findRequiredViewAsType(source, R.id.selected_categories_rv, "field 'selectedCategoriesList'", RecyclerView.class);
        target.unselectedCategoriesList = Utils.findRequiredViewAsType(source, R.id.add_categories_rv, "field 'unselectedCategoriesList'", RecyclerView.class);

    }

    @Override
    public void unbind() {
        CategorySelectionView target = this.target;
        // A second unbind throws, since the first one sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.selectedCategoriesList = null;
        target.unselectedCategoriesList = null;

    }

}
