/*
 * Declares the contracts of the venue profile screen as four nested interfaces: one for the view
 * that the presenter drives, two for what the presenter requires and provides, and one for the
 * model's state. The view side exposes app services, text and image setters, panel accessors and
 * button states. The model side stores venue details, the venue id and the current location.
 */
package com.obvirix.app.modules.venueprofile;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.gospelware.compassviewlib.CompassView;
import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.VenueDistanceUpdateEvent;
import com.obvirix.app.models.venue.VenueCustomField;
import com.obvirix.app.models.venue.VenueMoreInfo;
import com.obvirix.app.models.venue.VenuePhoto;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.OpeningHoursView;
import com.obvirix.app.views.RoarLoadingSpinner;
import com.squareup.otto.Bus;

import java.util.List;

public interface VenueProfileMVP {

    /**
     * Operations the screen implements; besides setters, it hands out the application, event bus,
     * API client and loading spinner so callers can reach them through the view.
     */
    interface RequiredViewOps {
        RoarApplication getRoarApplication();

        Bus getBus();

        RoarApi getApi();

        RoarLoadingSpinner getLoadingSpinner();

        Context getActivityContext();

        Context getAppContext();

        void navigateBack();

        /**
         * frame selects which header image slot shows the photo.
         */
        void setHeaderImage(int frame, VenuePhoto photo);

        void setVenueName(String venueName);

        void setAddressText(String address);

        void setDescriptionText(String description);

        void setDressCodeText(String dressCode);

        void setCategories(List<String> categories);

        void setTrending(boolean trending);

        OpeningHoursView getOpeningHoursView(String day);

        void setPhone(String phone);

        void setWebsite(String website);

        void setEmail(String email);

        /**
         * Both lookups take a view id and return a related view; togglePanel receives a panel, a
         * detail and an icon view.
         */
        View getIconCorrespondingToViewWithId(int detailId);

        View getDetailCorrespondingToViewWithId(int itemId);

        void setDistanceText(String distanceText);

        void showSnackbar(String messageText);

        void addPlaceholderToUnusedFrames(int placeholderResId);

        void updatePhotoCount(int photoCount);

        void hideInfo();

        void showInfo();

        Toolbar getToolbar();

        String getVenueId();

        void addCustomField(VenueCustomField customField);

        void showShareSheet(String subject, String text);

        RelativeLayout getPanelOpeningTimes();

        RelativeLayout getPanelContactInfo();

        RelativeLayout getPanelDressCode();

        LinearLayout getPanelAdmission();

        RelativeLayout getPanelDescription();

        RelativeLayout getPanelAddress();

        LinearLayout  getPanelPopularTimes();

        void togglePanel(View panel, View detail, View icon);

        CompassView getCompass();

        void showCheckedInButton();

        void showCheckInButton();

        void showFollowButton();

        void showUnfollowButton();

    }

    /**
     * Context access the model may request from the presenter.
     */
    interface RequiredPresenterOps {

        Context getActivityContext();

        Context getAppContext();

    }

    interface ProvidedPresenterOps {

        void init();

        /**
         * isChangingConfig tells implementers whether the teardown is a configuration change, in
         * which case the model keeps its presenter reference.
         */
        void onDestroy(boolean isChangingConfig);

        void locationUpdateEventReceived(VenueDistanceUpdateEvent event);

        void onClick(View view);

        void onTogglePanelClickReceived(View view);

        void onResume();

    }

    interface ProvidedModelOps {

        void onDestroy(boolean isChangingConfig);

        VenueMoreInfo getVenueMoreInfo();

        void setVenueMoreInfo(VenueMoreInfo venueMoreInfo);

        void setVenueId(String venueId);

        String getVenueId();

        /**
         * In the model shown, this is null until venue info has been set.
         */
        Location getVenueLocation();

        Location getCurrentLocation();

        void setCurrentLocation(Location currentLocation);

    }
}
