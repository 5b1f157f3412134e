/*
 * Keeps the latest friend requests from the server, hands each new list to the presenter, and
 * finds a request by id.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import java.util.ArrayList;

public class FriendRequestModel implements FriendRequestsMVP.ProvidedModelOps {

    private FriendRequestsMVP.ProvidedPresenterOps presenter;
    private ArrayList<FriendRequest> friendRequests;

    public FriendRequestModel(FriendRequestsMVP.ProvidedPresenterOps presenter) {
        this.presenter = presenter;
        // Starts empty so the presenter's adapter has a list before the first response arrives.
        friendRequests = new ArrayList<>();
    }

    @Override
    public void handleFriendRequestList(ArrayList<FriendRequest> friendRequests) {
        this.friendRequests = friendRequests;

        presenter.setFriendRequests(friendRequests);
    }

    @Override
    public ArrayList<FriendRequest> getFriendRequests() {
        return friendRequests;
    }

    @Override
    public FriendRequest getFriendRequest(long id) {
        // Linear scan; with duplicate ids the first match wins, and an unknown id gives null.
        for(FriendRequest f : friendRequests)
            if(f.getId() == id)
                return f;

        return null;
    }


    @Override
    public void onDestroy(boolean isChangingConfiguration) {

    }
}
