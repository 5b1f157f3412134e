/*
 * Holds the detail screen's state: the current itinerary, the member user ids and the current user
 * id. Setting the itinerary or the user ids immediately pushes the change to the presenter. The
 * venue order setter and the user id setter only store their values.
 */
package com.obvirix.app.modules.itineraries.detail;

import com.obvirix.app.models.itineraries.Itinerary;

import java.util.HashSet;
import java.util.Set;

public class ItineraryDetailModel implements ItineraryDetailMVP.ProvidedModelOps {
	private ItineraryDetailMVP.RequiredPresenterOps mPresenter;
	private Itinerary currentItinerary;
	private int currentUserId;
	private Set<Integer> userIds = new HashSet<>();

	public ItineraryDetailModel(ItineraryDetailMVP.RequiredPresenterOps mPresenter) {
		this.mPresenter = mPresenter;
	}

	@Override
	public void onDestroy(boolean isChangingConfigurations) {
		// The presenter link survives a configuration change and is dropped only on final
		// destruction.
		if (!isChangingConfigurations) {
			this.mPresenter = null;
		}
	}

	@Override
	public Itinerary getCurrentItinerary() {
		return currentItinerary;
	}

	@Override
	public void setCurrentItinerary(Itinerary currentItinerary) {
		this.currentItinerary = currentItinerary;
		mPresenter.loadInfoIntoView(currentItinerary);
	}

	@Override
	public void setCurrentItineraryWithUpdatedVenueOrder(Itinerary currentItinerary) {
		// Stores the reordered itinerary without calling loadInfoIntoView, so the view is not
		// refilled.
		this.currentItinerary = currentItinerary;
	}

	@Override
	public Set<Integer> getUserIds() {
		return userIds;
	}

	@Override
	public void setUserIds(Set<Integer> userIds) {
		this.userIds = userIds;
		// Reports the set's size, so an id added twice counts once.
		mPresenter.updateFriendCount(userIds.size());
	}

	@Override
	public int getCurrentUserId() {
		return currentUserId;
	}

	@Override
	public void setCurrentUserId(int currentId) {
		currentUserId = currentId;
	}
}
