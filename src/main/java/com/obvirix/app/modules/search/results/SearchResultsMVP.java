/*
 * Declares the contracts between the search-results view, presenter and model. The activity
 * implements RequiredViewOps, and the presenter implements both presenter interfaces. The
 * presenter calls the model through ProvidedModelOps, and the model reports category lists back
 * through RequiredPresenterOps.
 */
package com.obvirix.app.modules.search.results;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.categories.Category;

import java.util.List;

public interface SearchResultsMVP {


  /**
   * Operations that the View layer should implement.
   */
  interface RequiredViewOps {
    Activity getActivity();

    Context getActivityContext();

    /**
     * Takes a pager position; the activity's implementation does nothing with it.
     */
    void setCurrentFragment(int position);

    Context getAppContext();


    RoarApplication getRoarApplication();

    Toolbar getToolbar();

    void navigateBack();

    void showCategories(List<Category> categories);
  }

  /**
   * Operations that the Presenter provides to the View.
   */
  interface ProvidedPresenterOps {
    void init();

    /**
     * isChangingConfig tells whether the view is being recreated, for example on rotation, rather
     * than closed for good.
     */
    void onDestroy(boolean isChangingConfig);

    void onResume();

    void tabSelected(TabLayout.Tab tab);

    void tabUnselected(TabLayout.Tab last);

    void tabReselected(TabLayout.Tab tab);

    /**
     * Builds the page for the category at this position in the model's category list.
     */
    Fragment getExploreListFragment(int position);

    void handleIntent(Intent intent);

    void onAddCategoriesClicked();
  }

  /**
   * Operations that the Model provides to the Presenter
   */
  interface ProvidedModelOps {

    void onDestroy(boolean isChangingConfig);

    List<Category> getCategories();

    void setCategories(List<Category> categories);

    /**
     * Latitude and longitude of the search location, stored as floats taken from the launching
     * intent.
     */
    float getLat();

    void setLat(float lat);

    float getLon();

    void setLon(float lon);

    String getName();

    void setName(String name);
  }

  /**
   * Operations that the Presenter provides to the Model
   */
  interface RequiredPresenterOps {
    void onCategoriesChanged(List<Category> categories);
  }
}
