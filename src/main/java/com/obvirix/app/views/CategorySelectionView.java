/*
 * Shows two lists of categories, selected and unselected, and moves a category between them:
 * removing an item from one adapter calls back into the other adapter's addCategory. The selected
 * list can also be reordered by dragging, through an ItemTouchHelper whose drags begin when that
 * adapter reports a drag start. setCategories fills both lists, and getSelectedCategories reads
 * the current selected order back out.
 */
package com.obvirix.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.app.R;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.modules.itineraries.detail.touchhelper.ItemTouchHelperCallback;
import com.obvirix.app.modules.itineraries.detail.touchhelper.OnStartDragListener;
import com.obvirix.app.modules.select_categories.CategoryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectionView extends FrameLayout {

    @BindView(R.id.selected_categories_rv)
    RecyclerView selectedCategoriesList;
    @BindView(R.id.add_categories_rv)
    RecyclerView unselectedCategoriesList;

    private CategoryListAdapter unselectedCategoriesAdapter;
    private CategoryListAdapter selectedCategoriesAdapter;

    public CategorySelectionView(Context context) {
        this(context, null);
    }

    public CategorySelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The layout must be inflated into this view before binding, since the bound RecyclerViews
        // are looked up among its children.
        inflate(context, R.layout.view_category_selection, this);
        ButterKnife.bind(this);

        selectedCategoriesAdapter = new CategoryListAdapter(true, new CategoryListAdapter.Callback() {
            @Override
            public void onItemRemoved(Category c) {
                // unselectedCategoriesAdapter is read when this callback runs, not when it is
                // created, so it is already set by the time any item is removed.
                unselectedCategoriesAdapter.addCategory(c);
            }
        });

        selectedCategoriesList.setLayoutManager(new LinearLayoutManager(context));
        selectedCategoriesList.setAdapter(selectedCategoriesAdapter);
        selectedCategoriesList.setNestedScrollingEnabled(false);

        // drag and drop reordering of selected categories
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(selectedCategoriesAdapter);
        final ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(selectedCategoriesList);

        // The adapter asks for a drag through this listener, and the touch helper attached above
        // then takes over the gesture.
        selectedCategoriesAdapter.setDragStartListener(new OnStartDragListener() {
            @Override
            public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
                touchHelper.startDrag(viewHolder);
            }
        });

        unselectedCategoriesAdapter = new CategoryListAdapter(false, new CategoryListAdapter.Callback() {
            @Override
            public void onItemRemoved(Category c) {
                selectedCategoriesAdapter.addCategory(c);
            }
        });

        unselectedCategoriesList.setLayoutManager(new LinearLayoutManager(context));
        unselectedCategoriesList.setAdapter(unselectedCategoriesAdapter);
        unselectedCategoriesList.setNestedScrollingEnabled(false);
    }

    public List<Category> getSelectedCategories() {
        return selectedCategoriesAdapter.getCategories();
    }

    /**
     * Every category not found in selectedCategories (by equals) goes to the unselected list,
     * keeping input order; for example all [A, B, C] with selected [B] gives unselected [A, C].
     * Both lists must be non-null.
     */
    public void setCategories(List<Category> allCategories, List<Category> selectedCategories) {
        // split categories
        List<Category> unselectedCategories = new ArrayList<>();

        for (Category cate : allCategories) {
            if (!selectedCategories.contains(cate)) {
                unselectedCategories.add(cate);
            }
        }

        unselectedCategoriesAdapter.setCategories(unselectedCategories);
        selectedCategoriesAdapter.setCategories(selectedCategories);

    }

}
