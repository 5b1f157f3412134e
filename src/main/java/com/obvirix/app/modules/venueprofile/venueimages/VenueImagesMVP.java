/*
 * Holds the contracts of the venue images screen. Each nested interface names the calls that one
 * of the view, presenter and model exposes to another.
 */
package com.obvirix.app.modules.venueprofile.venueimages;

import android.app.Activity;
import android.content.Context;
import android.widget.GridView;

import androidx.appcompat.widget.Toolbar;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.network.RoarApi;

import java.util.ArrayList;

public interface VenueImagesMVP {

    /**
     * What the activity supplies to the presenter: contexts, the toolbar, the grid, the photo URLs
     * and the API.
     */
    interface RequiredViewOps {
        Context getActivityContext();
        Context getAppContext();
        void navigateBack();
        Toolbar getToolbar();
        Activity getActivity();
        RoarApplication getRoarApplication();
        RoarApi getApi();
        ArrayList<String> getPhotoUrls();
        GridView getGridView();
    }

    /**
     * Called by the view, with init run once after the views are bound.
     */
    interface ProvidedPresenterOps {
        void init();
        void onDestroy(boolean isChangingConfigurations);
        void onResume();
    }

    /**
     * What the model may ask of its presenter.
     */
    interface RequiredPresenterOps {
        Context getActivityContext();
        Context getAppContext();
    }

    /**
     * Holds the photo URL list and takes part in teardown.
     */
    interface ProvidedModelOps {
        void onDestroy(boolean isChangingConfigurations);
        ArrayList<String> getPhotoUrls();
        void setPhotoUrls(ArrayList<String> photoUrls);
    }
}
