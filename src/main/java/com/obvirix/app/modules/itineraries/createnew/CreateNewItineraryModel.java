/*
 * Keeps the state of the create-itinerary screen. It has two lists, created empty in the
 * constructor and returned directly, so callers fill and change them in place. It also holds a
 * presenter reference that it drops on a final destroy.
 */
package com.obvirix.app.modules.itineraries.createnew;

import com.obvirix.app.modules.friends.models.RoarUser;

import java.util.ArrayList;

public class CreateNewItineraryModel implements CreateNewItineraryMVP.ProvidedModelOps {

    private CreateNewItineraryMVP.RequiredPresenterOps mPresenter;
    private ArrayList<Integer> friendsToShareWith;
    private ArrayList<RoarUser> allFriends;

    public CreateNewItineraryModel(CreateNewItineraryMVP.RequiredPresenterOps presenter) {
        this.friendsToShareWith = new ArrayList<>();
        this.allFriends = new ArrayList<>();
        this.mPresenter = presenter;
    }


    @Override
    public void onDestroy(boolean isChangingConfigurations) {

        // A configuration change keeps the presenter link. A real finish drops it, and the lists
        // stay as they were.
        if (!isChangingConfigurations) {
            mPresenter = null;
        }

    }

    @Override
    public ArrayList<Integer> getFriendsToShareWith() {
        // Returns the live list rather than a copy, so changes by callers are seen by every later
        // caller.
        return friendsToShareWith;
    }

    @Override
    public ArrayList<RoarUser> getAllFriends() {
        return allFriends;
    }
}
