package com.obvirix.app.modules.explore;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.util.List;

/**
 * This interface specifies the contract between the view
 * and presenter in the MVP pattern.
 * <p>
 * It can be helpful to maintain a 1-to-1 relationship between a
 * View and its Presenter.
 */

public interface ExploreMVP {
    /**
     * The operations a View must implement
     */
    interface RequiredViewOps {
        //Activity
        Activity getActivity();

        //Context
        Context getAppContext();

        Context getFragmentContext();

        //API
        RoarApi getRoarApi();

        //Application
        RoarApplication getRoarApplication();

        //Bus
        Bus getBus();

        /**
         * The presenter compares this text with two string resources to decide whether the button
         * should request permission or open GPS settings.
         */
        String getButtonNoServiceText();

        void setupToolbar();

        void requestLocationPermission();

        void directToGPSSetting();

        /**
         * Both flags are read by the presenter just before the call; the view picks which page or
         * message to show from them.
         */
        void showRelevantErrorMessagePage(boolean locationPermissionGranted, boolean gpsEnabled);

        void setCurrentFragment(int position);

        void showCategories(List<Category> categories);

        void showToast(String text);
    }

    /**
     * The operations a Presenter must implement
     */
    interface ProvidedPresenterOps {
        //Activity Callbacks
        void init();

        void onResume();

        void onDestroy(boolean isChangingConfig);

        //Permission Events
        void checkPermissionAndGps();

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        //Menu
        boolean onMenuItemClick(MenuItem item);

        //Tab Click
        void tabSelected(TabLayout.Tab tab);

        void tabUnselected(TabLayout.Tab tab);

        void tabReselected(TabLayout.Tab tab);

        //On Click
        void onClick(View v);

        void onAddCategoriesClicked();

        void returnFromSettings();
    }

    /**
     * The operations an Interactor must implement
     */
    interface ProvidedModelOps {
        /**
         * isChangingConfig is true when the activity is only being recreated, as on rotation;
         * ExploreModel keeps its presenter reference in that case.
         */
        void onDestroy(boolean isChangingConfig);

        List<Category> getCategories();

        void setCategories(List<Category> categories);
    }

    /**
     * Callbacks the model makes on its presenter.
     */
    interface RequiredPresenterOps {
        void onCategoriesChanged(List<Category> categories);

        Context getFragmentContext();

        Context getAppContext();
    }


}
