/*
 * Defines the contracts linking the itinerary detail screen's view, presenter and model. The view
 * exposes display setters, widgets and context getters that the presenter drives. The presenter
 * offers lifecycle, click and edit-mode entry points that the activity forwards to. The model
 * stores the current itinerary, member ids and current user id, and calls back into the presenter
 * through RequiredPresenterOps when the itinerary or member ids are set.
 */
package com.obvirix.app.modules.itineraries.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.obvirix.app.RoarApplication;
import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.network.RoarApi;
import com.obvirix.app.views.MessageThreadAvatarView;
import com.obvirix.app.views.RoarLoadingSpinner;

import java.util.ArrayList;
import java.util.Set;

public interface ItineraryDetailMVP {
	/**
	 * Implemented by the detail activity, whose getExtras returns the launching intent's extras.
	 */
	interface RequiredViewOps {
		Bundle getExtras();
		void navigateBack();

		void enableEditMode();

		void disableEditMode();

		void setTitle(String title);
		void setNumberOfLocations(int number);
		void setNumberOfFriends(int number);
		void setCreatedBy(String name);
		void setLeaveButtonText(String text);

		void setEditable();

		void showLeaveButton();

		void showMessageFriendsButton();

		void hideMessageFriendsButton();

		void showSnackbar(String text);

		Toolbar getToolbar();
		RecyclerView getRecyclerView();
		MessageThreadAvatarView getAvatarView();

		RoarLoadingSpinner getLoadingSpinner();

		RoarApplication getRoarApplication();
		RoarApi getApi();
		Context getAppContext();
		Context getActivityContext();
	}

	interface RequiredPresenterOps {
		void updateFriendCount(Integer size);
		void loadInfoIntoView(Itinerary itinerary);
	}

	interface ProvidedModelOps {
		void onDestroy(boolean isChangingConfigurations);

		Itinerary getCurrentItinerary();
		void setCurrentItinerary(Itinerary itinerary);
		void setCurrentItineraryWithUpdatedVenueOrder(Itinerary itinerary);
		Set<Integer> getUserIds();
		void setUserIds(Set<Integer> userIds);

		int getCurrentUserId();
		void setCurrentUserId(int currentId);
	}

	interface ProvidedPresenterOps {
		void init();

		Itinerary getItinerary();
		/**
		 * Returned as a list, unlike the model's set, and the activity puts it into an intent
		 * extra for the members screen.
		 */
		ArrayList<Integer> getUserIds();
		void onResume();
		void onDestroy(boolean isChangingConfigurations);
		void onStop();

		void onClick(View view);

		void onMessageFriendsButtonClicked();

		void enableEditMode();
		void disableEditMode();
	}
}
