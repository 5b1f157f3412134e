package com.obvirix.app.modules.notifications;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.network.RoarApi;

/**
 * Contracts between the view, presenter and model of the notifications screen. Each side reaches
 * the others only through these interfaces.
 */
public interface NotificationsMVP {

    /**
     * Required view operations. The view must implement this in order to be
     * used in the MVP
     */
    interface RequiredViewOps {
        // View-mandatory (e.g, view must implement) methods
        Context getAppContext();
        Context getActivityContext();
        Activity getActivity();
        RoarApplication getRoarApplication();
        RoarApi getRoarApi();
        Toolbar getToolbar();
        void navigateBack();
        /**
         * Called with the tab position on each tab selection.
         */
        void setCurrentFragment(int position);
    }

    /**
     * Operations offered from the VIEW to the PRESENTER
     */
    interface ProvidedPresenterOps {
        void init();
        void onResume();
        /**
         * isChangingConfigurations is true when the activity is being recreated, for example on
         * rotation, rather than finished.
         */
        void onDestroy(boolean isChangingConfigurations);
        void tabSelected(TabLayout.Tab tab);
        void tabUnselected(TabLayout.Tab tab);
        void tabReselected(TabLayout.Tab tab);
        /**
         * In this screen's model, positions 0 to 2 map to the tabs and any other position yields
         * null.
         */
        Fragment getFragment(int position);
    }

    /**
     * Required presenter operations. The presenter must implement this in order
     * to be used in this MVP.
     */
    interface RequiredPresenterOps {
        // App-mandatory (e.g, presenter must implement) methods
        Context getAppContext();
        Context getActivityContext();
    }

    /**
     * Operations offered from the PRESENTER to the MODEL
     */
    interface ProvidedModelOps {
        /**
         * Receives the same flag that the view passed to the presenter.
         */
        void onDestroy(boolean isChangingConfigurations);
        Fragment getFragment(int position);
    }
}
