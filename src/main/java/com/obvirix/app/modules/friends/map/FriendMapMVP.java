package com.obvirix.app.modules.friends.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.SupportMapFragment;
import com.obvirix.app.RoarApplication;

/**
 * Contracts between the view, presenter and model of the friend map screen.
 */
public interface FriendMapMVP {

    interface ProvidedPresenterOps {
        // PresenterOps methods for View and others to invoke

        // View Methods
        void init(Toolbar toolBar, SupportMapFragment mapFragment);

        void onResume();

        void onDestroy(boolean isChangingConfigurations);

        /**
         * Coordinates arrive as floats and are widened to doubles when wrapped in a LatLng.
         */
        void updateLocation(float lat, float lng);
    }

    interface RequiredPresenterOps {
        // PresenterOps methods for Model to invoke

    }

    interface ProvidedModelOps {
        // These functions are referenced by the presenter
        void onDestroy(boolean isChangingConfigurations);

        int getId();

        String getName();

        String getImageUrl();

        float getLat();

        float getLng();

        /**
         * Filled from the launching intent's extras. Name and imageUrl may be null.
         */
        void populateData(int id, String name, float lat, float lng, String imageUrl);
    }

    interface RequiredViewOps {
        // Gives the presenter access to elements that live in the view layer
        Activity getActivity();

        Context getActivityContext();

        Context getAppContext();

        /**
         * May return null when the launching intent has no extras.
         */
        Bundle getIntentExtras();

        RoarApplication getRoarApplication();

        void navigateBack();

        void showSnackbar(String message);
    }
}
