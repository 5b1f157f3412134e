/*
 * Holds the friend request list that Gson reads from the response's data field.
 */
package com.obvirix.app.modules.notifications.friendrequests;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class FriendRequestListResponse {

    @Expose
    public ArrayList<FriendRequest> data;

    public ArrayList<FriendRequest> getData() {
        return data;
    }

    public void setData(ArrayList<FriendRequest> data) {
        this.data = data;
    }

}
