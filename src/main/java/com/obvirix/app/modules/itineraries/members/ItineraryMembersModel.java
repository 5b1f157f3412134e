/*
 * Holds the members screen's state: friend ids, collected profiles, name, itinerary and uuid.
 * Changes to the friend list and the name are pushed synchronously to the presenter given in the
 * constructor. onDestroy drops that presenter unless the activity is only being recreated, after
 * which addFriend and setItineraryName must not be called.
 */
package com.obvirix.app.modules.itineraries.members;

import com.obvirix.app.models.itineraries.Itinerary;
import com.obvirix.app.models.user.ProfileResponse;

import java.util.ArrayList;

public class ItineraryMembersModel implements ItineraryMembersMVP.ProvidedModelOps {

    /**
     * Starts empty, but setFriendIds may replace it with null when the intent lacked the ids.
     */
    private ArrayList<Integer> friendIds = new ArrayList<>();
    private ArrayList<ProfileResponse> friends = new ArrayList<>();
    private ItineraryMembersMVP.RequiredPresenterOps mPresenter;
    private String name;
    private Itinerary itinerary;
    private String uuid;

    public ItineraryMembersModel(ItineraryMembersMVP.RequiredPresenterOps presenter) {
        mPresenter = presenter;
    }

    @Override public void onDestroy(boolean isChangingConfiguration) {
        // When the configuration changes, the presenter reference is kept so later pushes still
        // reach it.
        if (!isChangingConfiguration) mPresenter = null;
    }

    @Override public Itinerary getItinerary() {
        return itinerary;
    }

    @Override public void setItinerary(Itinerary itinerary) {
        this.itinerary = itinerary;
    }

    @Override public ArrayList<Integer> getFriendIds() {
        return friendIds;
    }

    @Override public void setFriendIds(ArrayList<Integer> friendIds) {
        this.friendIds = friendIds;
    }

    @Override public void addFriend(ProfileResponse friend) {
        friends.add(friend);
        // Passes the live list, so each report includes every earlier friend; for example, the
        // third add reports three profiles.
        mPresenter.updateFriends(friends);
    }

    @Override public ArrayList<ProfileResponse> getFriends() {
        return friends;
    }

    @Override public void setItineraryName(String itineraryName) {
        name = itineraryName;
        // Every name set here, including the one read from the intent, is forwarded at once.
        mPresenter.updateItineraryName(itineraryName);
    }

    @Override public void setItineraryId(String itineraryId) {
        uuid = itineraryId;
    }
}
