package com.obvirix.app.modules.venueprofile.addtoitinerary;

import com.obvirix.app.models.itineraries.Itinerary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Model:
 *  > Responsible for managing the data of the application with respect to AddToItinerary
 *  > Provided access to the data via the ProvidedModelOps API
 *  > The Model notifies the Presenter when it has modified the data
 */
public class AddToItineraryModel implements AddToItineraryMVP.ProvidedModelOps {

    // MVP: Reference to the Presenter - required to send messages
    private AddToItineraryMVP.RequiredPresenterOps mPresenter;

    // Model managed data
    private ArrayList<Itinerary> itineraries = new ArrayList<>();
    private ArrayList<Integer> friendIds = new ArrayList<>();
    /**
     * Null until setCurrentVenueId is called.
     */
    private String currentVenueId;
    /**
     * HashSet ignores duplicates, so adding the same itinerary twice keeps a single entry.
     */
    private Set<String> itinerariesToAddVenueTo = new HashSet<>();
    private Set<String> itinerariesToRemoveVenueFrom = new HashSet<>();

    public AddToItineraryModel(AddToItineraryMVP.RequiredPresenterOps presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy(boolean isChangingConfigurations) {
        // Kept across a configuration change and cleared otherwise. After a final destroy,
        // setItineraries and setFriendIds must not be called, because they dereference mPresenter.
        if (!isChangingConfigurations) mPresenter = null;
    }

    @Override
    public ArrayList<Itinerary> getItineraries() {
        return itineraries;
    }

    @Override
    public void setItineraries(ArrayList<Itinerary> itineraries) {
        // Stores the caller's list rather than a copy and passes that same list on, so the model
        // and presenter share one instance.
        this.itineraries = itineraries;
        mPresenter.updateItineraries(itineraries);
    }

    @Override
    public ArrayList<Integer> getFriendIds() {
        return friendIds;
    }

    @Override
    public void setFriendIds(ArrayList<Integer> friendIds) {
        this.friendIds = friendIds;
        mPresenter.updateFriendIds(friendIds);
    }

    @Override
    public String getCurrentVenueId() {
        return currentVenueId;
    }

    @Override
    public void setCurrentVenueId(String venueId) {
        // Unlike the other setters, this one does not notify the presenter.
        this.currentVenueId = venueId;
    }

    @Override
    public Set<String> getItinerariesToAddVenueTo() {
        return itinerariesToAddVenueTo;
    }

    @Override
    public Set<String> getItinerariesToRemoveVenueFrom() {
        return itinerariesToRemoveVenueFrom;
    }
}
