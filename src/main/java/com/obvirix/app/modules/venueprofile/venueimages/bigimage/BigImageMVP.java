/*
 * Contracts among the photo viewer's three parts: the Provided interfaces are what the view calls
 * on the presenter and the presenter calls on the model, and the Required ones are what the
 * presenter needs from the view and the model needs from the presenter.
 */
package com.obvirix.app.modules.venueprofile.venueimages.bigimage;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.network.RoarApi;

import java.util.List;

public interface BigImageMVP {
    public interface ProvidedPresenterOps {
        void init();
        void onResume();
        /**
         * isChanging carries the activity's isChangingConfigurations value.
         */
        void onDestroy(boolean isChanging);
    }
    public interface ProvidedModelOps {
        void onDestroy(boolean isChanging);
    }


    public interface RequiredPresenterOps {
        Context getAppContext();
        Context getActivityContext();
    }
    public interface RequiredViewOps {
        Activity getActivity();
        Context getAppContext();
        Context getActivityContext();
        Toolbar getToolbar();
        void navigateBack();
        RoarApplication getRoarApplication();
        RoarApi getApi();

        /**
         * The presenter builds the pager and counter only from these getters.
         */
        List<String> getPhotoUrls();
        int getPhotoIndex();
        void setCounter(int photo, int total);
        ViewPager getViewPager();
    }
}
