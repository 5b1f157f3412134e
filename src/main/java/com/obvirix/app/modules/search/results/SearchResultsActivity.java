/*
 * Hosts a tabbed search-results screen. onCreate binds the views, builds a presenter with its
 * model, and wires a ViewPager of per-category list pages to a TabLayout. It then asks the
 * presenter to set up the toolbar and to read the location extras from the launching intent. Pages
 * are built on demand by the presenter. When the presenter receives categories, showCategories
 * hands them to the adapter and appends an "Edit Categories" tab, which opens the category editor
 * instead of showing a page. The activity also listens on the application bus and logs out when an
 * UnauthorizedEvent arrives.
 */
package com.obvirix.app.modules.search.results;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.R;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.UnauthorizedEvent;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.modules.base.BaseActivity;
import com.obvirix.app.modules.explore.ExploreFragmentPagerAdapter;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

public class SearchResultsActivity extends BaseActivity implements SearchResultsMVP.RequiredViewOps {


  @BindView(R.id.tabs) TabLayout tabs;
  @BindView(R.id.pager) ViewPager pager;
  @BindView(R.id.toolbar) Toolbar toolbar;

  SearchResultsMVP.ProvidedPresenterOps mPresenter;
  private ExploreFragmentPagerAdapter pagerAdapter;
  /**
   * Position of the last real tab the user left, or -1 before any; used to jump back when the
   * "Edit Categories" tab is tapped.
   */
  private int lastSelectedTabIndex = -1;


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_results);
    overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

    // Registered until onDestroy so handleUnauthorized receives UnauthorizedEvent posts from the
    // application bus.
    getBus().register(this);

    ButterKnife.bind(this);

    // setupMVP must run before setupPagerAndTabs because the adapter's page factory calls
    // mPresenter, and both must follow ButterKnife.bind since they use the bound pager, tabs and
    // toolbar.
    setupMVP();
    setupPagerAndTabs();


    // init configures the toolbar; handleIntent stores latitude, longitude and location name in
    // the model, so pages built later can read them.
    mPresenter.init();
    mPresenter.handleIntent(getIntent());
  }

  private void setupMVP() {
    // Create an instance of the Presenter Layer
    SearchResultsPresenter presenter
        = new SearchResultsPresenter(this);

    // Create an instance of Model Layer, passing a reference
    // to the Presenter
    mPresenter = presenter;
    presenter.setModel(new SearchResultsModel(presenter));

  }

  private void setupPagerAndTabs() {
    // Set up the ViewPager with the sections adapter.
    pagerAdapter = new ExploreFragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getExploreListFragment(int position) {
        return mPresenter.getExploreListFragment(position);
      }
    };

    pager.setAdapter(pagerAdapter);
    // Keeps two pages on each side of the current one alive.
    pager.setOffscreenPageLimit(2);

    tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override public void onTabSelected(TabLayout.Tab tab) {


        // "Edit Categories" is a pseudo-tab: selecting it reselects the previously left real tab
        // and opens the category editor. Matching is by label text, so this string must equal the
        // one added in showCategories.
        if (tab.getText() != null && tab.getText().equals("Edit Categories")){
          if (lastSelectedTabIndex != -1){
            TabLayout.Tab lastSelectedTab = tabs.getTabAt(lastSelectedTabIndex);
            if (lastSelectedTab != null){
              lastSelectedTab.select();
            }
          }
          mPresenter.onAddCategoriesClicked();
        }
      }

      @Override public void onTabUnselected(TabLayout.Tab tab) {
        // Records each real tab as it is left, so lastSelectedTabIndex points at the tab to
        // restore.
        if (!tab.getText().equals("Edit Categories")) {
          lastSelectedTabIndex = tab.getPosition();
        }
      }

      @Override public void onTabReselected(TabLayout.Tab tab) {

      }
    });
    // Links tab selection and paging, so that a swipe selects the matching tab and a tab tap moves
    // the pager.
    tabs.setupWithViewPager(pager);
  }


  @Override public void setCurrentFragment(int position) {

  }

  @Override public Context getAppContext() {
    return getApplicationContext();
  }

  @Override public Activity getActivity() {
    return this;
  }

  @Override public Context getActivityContext() {
    return this;
  }

  @Override public RoarApplication getRoarApplication() {
    return (RoarApplication) getApplication();
  }

  @Override public Toolbar getToolbar() {
    return toolbar;
  }

  @Override public void navigateBack() {
    onBackPressed();
  }

  @Override public void showCategories(List<Category> categories) {
    // Hands the list to the pager adapter, then adds the pseudo-tab that opens the category
    // editor.
    pagerAdapter.setCategories(categories);
    tabs.addTab(tabs.newTab().setText("Edit Categories"));
  }





  @Override protected void onDestroy() {
    // Pairs with the register in onCreate.
    getBus().unregister(this);
    super.onDestroy();
    // The presenter is told whether this destroy is a configuration change, so it can decide
    // whether to drop its model.
    mPresenter.onDestroy(isChangingConfigurations());
  }

  @Override protected void onResume() {
    super.onResume();
    // Reloads the categories saved in shared preferences, so edits made in the category editor
    // show up on return.
    mPresenter.onResume();
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
  }

  @Subscribe
  public void handleUnauthorized(UnauthorizedEvent event) {
    logout(false);
  }


  private Bus getBus() {
    return ((RoarApplication) getApplication()).getBus();
  }




}
