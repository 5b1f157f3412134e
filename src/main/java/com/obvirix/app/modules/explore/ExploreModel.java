/*
 * Holds the explore screen's selected category list and passes every new list to the presenter,
 * which shows it. Before any setCategories call, getCategories returns an empty list.
 */
package com.obvirix.app.modules.explore;

import com.obvirix.app.models.categories.Category;

import java.util.ArrayList;
import java.util.List;

public class ExploreModel implements ExploreMVP.ProvidedModelOps {
    private ExploreMVP.RequiredPresenterOps mPresenter;
    private List<Category> categories = new ArrayList<>();

    public ExploreModel(ExploreMVP.RequiredPresenterOps mPresenter) {
        this.mPresenter = mPresenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfig) {
        // The presenter is kept across a configuration change so the same model can go on serving
        // it. After a final destroy mPresenter is null, so setCategories must not be called then.
        if (!isChangingConfig) {
            mPresenter = null;
        }
    }

    @Override
    public List<Category> getCategories() {
        return categories;
    }

    @Override
    public void setCategories(List<Category> categories) {
        this.categories = categories;
        mPresenter.onCategoriesChanged(categories);
    }
}
