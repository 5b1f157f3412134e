/*
 * Drives the search-results screen between its activity and its model. The activity creates it,
 * attaches a model with setModel, then calls init and handleIntent. The presenter holds the view
 * only weakly and stores the intent's location data in the model. On each onResume it pushes the
 * category list saved in shared preferences into the model. Category lists come back through
 * onCategoriesChanged and go to the view, and getExploreListFragment turns a position into a list
 * page carrying the location and that category's slug.
 */
package com.obvirix.app.modules.search.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;
import com.obvirix.app.SharedPreferenceHelper;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.modules.explore.list.ExploreListFragment;
import com.obvirix.app.modules.select_categories.CategorySelectionActivity;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SearchResultsPresenter
    implements SearchResultsMVP.RequiredPresenterOps, SearchResultsMVP.ProvidedPresenterOps {

  /**
   * Weak so the presenter does not keep a destroyed activity alive; set to null in onDestroy.
   */
  private WeakReference<SearchResultsMVP.RequiredViewOps> mView;
  private SearchResultsMVP.ProvidedModelOps mModel;
  private CompositeSubscription compositeSubscription = new CompositeSubscription();
  private SharedPreferenceHelper sharedPreferenceHelper;

  public SearchResultsPresenter(SearchResultsMVP.RequiredViewOps view) {
    mView = new WeakReference<>(view);
  }

  /**
   * Returns null if the activity has been collected; the exception is thrown only once mView
   * itself has been cleared by onDestroy.
   */
  private SearchResultsMVP.RequiredViewOps getView() throws NullPointerException {
    if (mView != null)
      return mView.get();
    else
      throw new NullPointerException("View is unavailable");
  }

  public void setModel(SearchResultsMVP.ProvidedModelOps model) {
    this.mModel = model;
  }

  @Override public void init() {
    setupToolbar();

  }

  private void setupToolbar() {
    Toolbar toolbar = getView().getToolbar();
    toolbar.setNavigationIcon(R.drawable.icon_back_arrow);
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        getView().navigateBack();
      }
    });
    toolbar.setTitle("Search Results");

  }

  @Override public void onCategoriesChanged(List<Category> categories) {
    getView().showCategories(categories);

  }

  /**
   * The view reference is always dropped. The model is kept across configuration changes but
   * released when the screen closes for good.
   */
  @Override public void onDestroy(boolean isChangingConfig) {
    mView = null;
    mModel.onDestroy(isChangingConfig);
    if (!isChangingConfig) {
      mModel = null;
    }
    compositeSubscription.clear();
  }

  @Override public void onResume() {
    // The list is read from preferences on every resume, so categories saved by
    // CategorySelectionActivity appear when the user returns.
    mModel.setCategories(getSharedPreferenceHelper().getSelectedCategoryList());
  }

  @Override public void tabSelected(TabLayout.Tab tab) {
    getView().setCurrentFragment(tab.getPosition());
  }

  @Override public void tabUnselected(TabLayout.Tab last) {

  }

  @Override public void tabReselected(TabLayout.Tab tab) {

  }

  @Override public Fragment getExploreListFragment(int position) {
    ExploreListFragment exploreListFragment = new ExploreListFragment();

    Bundle args = new Bundle();
    args.putFloat("filter_latitude", mModel.getLat());
    args.putFloat("filter_longitude", mModel.getLon());
    args.putString("filter_location_name", mModel.getName());
    // The position indexes the model's category list, and that category's slug becomes the page's
    // venueType argument; for example, position 0 uses the first stored category.
    args.putString("venueType", mModel.getCategories().get(position).getSlug());
    exploreListFragment.setArguments(args);
    return exploreListFragment;
  }

  @Override public void handleIntent(Intent intent) {
    // Missing extras default to 0f for the coordinates and null for the name.
    float lat = intent.getFloatExtra("filter_latitude", 0f);
    float lon = intent.getFloatExtra("filter_longitude", 0f);
    String name = intent.getStringExtra("filter_location_name");

    mModel.setLat(lat);
    mModel.setLon(lon);
    mModel.setName(name);
  }

  @Override public void onAddCategoriesClicked() {
    getView().getActivityContext().startActivity(new Intent(getView().getActivityContext(),
        CategorySelectionActivity.class));
  }

  private SharedPreferenceHelper getSharedPreferenceHelper() {
    // Created lazily on first use from the view's activity context.
    if (sharedPreferenceHelper == null)
      sharedPreferenceHelper = new SharedPreferenceHelper(getView().getActivityContext());
    return sharedPreferenceHelper;
  }
}
