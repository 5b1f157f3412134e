package com.obvirix.app.modules.main;

import android.content.Context;

import com.google.android.material.tabs.TabLayout;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

/**
 * Interfaces needed for implementing the MVP pattern.
 */
public interface MainMVP {
    /**
     * Required View methods available to Presenter.
     */
    interface RequiredViewOps {
        Context getAppContext();

        Context getActivityContext();

        RoarApi getApi();

        Bus getBus();

        RoarApplication getRoarApplication();

        int getCurrentTabPosition();

        //sets the active tab to 'tab'
        void setTabIcons(int tab);

        void setCurrentFragment(int tab);

        void clearNewMessageCount();
    }

    /**
     * Operations offered from Presenter to View.
     */
    interface ProvidedPresenterOps {
        void onResume();

        void onDestroy(boolean isChangingConfigurations);

        // method called by the View when it is created for the 1st time
        void initialiseView();

        void tabSelected(TabLayout.Tab tab);

        void tabUnselected(TabLayout.Tab tab);

        void tabReselected(TabLayout.Tab tab);
    }

    /**
     * Required Presenter methods available to model.
     */
    interface RequiredPresenterOps {
        Context getAppContext();

        Context getActivityContext();
    }

    /**
     * Operations offered from Model to Presenter.
     */
    interface ProvidedModelOps {
        void onDestroy(boolean isChangingConfigurations);
    }
}
