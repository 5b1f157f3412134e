/*
 * Holds the latest friends and groups lists taken from the network responses and passes each one
 * to the presenter as it arrives. The presenter reference is kept across a configuration change
 * and dropped on any other destroy.
 */
package com.obvirix.app.modules.friends;

import com.obvirix.app.models.groups.FriendGroup;
import com.obvirix.app.modules.friends.models.FriendListResponse;
import com.obvirix.app.modules.friends.models.RoarUser;
import com.obvirix.app.network.responses.groups.GetGroupsResponse;

import java.util.ArrayList;

public class FriendsModel implements FriendsMVP.ProvidedModelOps {

    private FriendsMVP.RequiredPresenterOps presenter;
    private ArrayList<RoarUser> friends;
    private ArrayList<FriendGroup> groups;

    public FriendsModel(FriendsMVP.RequiredPresenterOps presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleFriendsListReceived(FriendListResponse response) {
        // The same list object is stored and forwarded, so the cached list and the one the view
        // receives are one instance.
        ArrayList<RoarUser> friends = response.getData();
        this.friends = friends;
        presenter.passFriendsToView(friends);

    }

    @Override
    public void handleGroupsListReceived(GetGroupsResponse response) {
        ArrayList<FriendGroup> groups = response.getData();
        this.groups = groups;

        presenter.passGroupsToView(groups);
    }

    @Override
    public void onDestroy(boolean isChanging) {
        // Keeps the presenter during a configuration change; on any other destroy the reference is
        // released.
        if (!isChanging) {
            this.presenter = null;
        }
    }

    @Override
    public ArrayList<RoarUser> getFriends() {
        // Returns null until the first friends response has been handled; getGroups behaves the
        // same for groups.
        return friends;
    }

    @Override
    public ArrayList<FriendGroup> getGroups() {
        return groups;
    }
}
