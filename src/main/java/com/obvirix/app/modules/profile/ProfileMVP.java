/*
 * Declares the four contracts that link the profile screen's view, presenter and model. The view,
 * ProfileFragment, supplies contexts and services and offers display setters. The fragment drives
 * its presenter through ProvidedPresenterOps from lifecycle callbacks, clicks and bus events. The
 * model receives a profile response through ProvidedModelOps, reports each field back through
 * RequiredPresenterOps and keeps the tracking state, which is read on demand.
 */
package com.obvirix.app.modules.profile;

import android.content.Context;
import android.view.MenuItem;

import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.GetVenuesForLocationEvent;
import com.obvirix.app.models.user.ProfileResponse;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

public interface ProfileMVP {

    interface RequiredViewOps {
        Context getFragmentContext();
        Context getAppContext();
        RoarApplication getRoarApplication();
        RoarApi getRoarApi();
        Bus getBus();
        RecyclerView getRecyclerView();

        /**
         * Display setters that the presenter calls to fill the screen; none of them returns data.
         */
        void setArcPercentage(int percentage);
        void showProfilePicture(String url);
        void showFriendCount(int count);
        void showItineraryCount(int count);
        void showFollowingCount(int count);
        void showName(String name);
        void showInfo(Integer age, String gender);
        void setButtonTextTracking();
        void setButtonTextNotTracking();
        void showHistoryHeading();
        void hideHistoryHeading();
    }

    interface ProvidedPresenterOps {
        /**
         * The fragment calls init from onCreateView, after its views are bound.
         */
        void init();
        void onResume();
        void onDestroy(boolean isChangingConfig);
        /**
         * These three return the state the model saved from its last profile response.
         */
        boolean isTrackingEnabled();
        long getTrackingFrom();
        long getTrackingTo();
        boolean onMenuItemClick(MenuItem item);
        void getVenuesForLocationEventReceived(GetVenuesForLocationEvent e);
    }

    interface RequiredPresenterOps {
        Context getActivityContext();
        Context getAppContext();
        RoarApplication getRoarApplication();

        void handleProfileUrlRetrieved(String url);
        void handleFriendCountReceived(int friendCount);
        void handleItineraryCountReceived(int itineraryCount);
        void handleFollowingCountReceived(int followingCount);
        /**
         * Birthday and gender arrive as raw strings, but the view's showInfo takes an Integer age,
         * so the birthday has to be turned into an age before it is shown.
         */
        void handleProfileInfoRetrieved(String birthday, String gender);
        void handleProfileNameRetrieved(String name);
        void handleTracking();
        void handleNotTracking();
        void loadDefaultImage();
        /**
         * Receives the same scaled times that the model stores for getTrackingFrom and
         * getTrackingTo.
         */
        void updateTrackingCountdown(long from, long to);
    }

    interface ProvidedModelOps {
        void handleProfileResponse(ProfileResponse profileResponse);
        boolean isTrackingEnabled();
        long getTrackingFrom();
        long getTrackingTo();
    }
}
