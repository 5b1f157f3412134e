/*
 * Declares the four contracts behind the explore venue list: what the view offers the presenter,
 * what the presenter offers the view, the callback the model makes into the presenter, and the
 * state the model keeps. In the implementation shown, data flows from the network through the
 * presenter into the model. The model then hands each newly set list back through
 * RequiredPresenterOps, so the presenter can pass it to the view's displayVenues.
 */
package com.obvirix.app.modules.explore.list;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.events.GetVenuesForLocationEvent;
import com.obvirix.app.models.venue.Venue;
import com.obvirix.app.network.RoarApi;
import com.squareup.otto.Bus;

import java.util.List;

public interface ExploreListMVP {

    interface RequiredViewOps {
        LinearLayoutManager getLinearLayoutManager();

        Context getFragmentContext();
        Context getAppContext();

        Activity getActivity();

        RoarApi getRoarApi();

        RoarApplication getRoarApplication();

        Bundle getArgs();

        void setRefreshing(boolean isRefreshing);

        void showSnackbar(String message);

        void displayVenues(List<Venue> venues);

        void showNoVenuesText(String message);

        void hideNoVenuesText();

        Bus getBus();
    }

    interface ProvidedPresenterOps {
        void init();

        void onDestroy(boolean isChangingConfigurations);

        void onResume();

        void recyclerViewScrolled(RecyclerView recyclerView, int dx, int dy);

        ExploreListAdapter getAdapter(List<Venue> venueList);

        void getVenuesForLocationEventReceived(GetVenuesForLocationEvent event);

        void onRefresh();

        Location getCurrentLocation();
    }

    interface RequiredPresenterOps {
        Context getFragmentContext();
        Context getAppContext();

        /**
         * The model calls this each time it stores a whole venue list, but not when later pages
         * are appended to that list.
         */
        void handleVenuesList(List<Venue> venues);
    }

    interface ProvidedModelOps {
        void onDestroy(boolean isChangingConfigurations);

        String getVenueType();

        void setVenueType(String venueType);

        List<Venue> getVenuesList();

        void setVenuesList(List<Venue> venues);

        boolean locationIsGiven();

        void setLocationGiven();

        Location getCustomLocation();

        void setCustomLocation(Location location);

        /**
         * Records the origin and page numbers of the latest response, which the presenter reads
         * back to request the next page from the same origin.
         */
        void saveCurrentResultsMetaData(String currentLatLng, int currentPage, int lastPage);

        int getCurrentPage();

        int getLastPage();

        String getCurrentLatLng();

        String getCustomLocationName();

        void setCustomLocationName(String customLocationName);
    }
}
