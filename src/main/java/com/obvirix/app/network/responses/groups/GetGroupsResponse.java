/*
 * Wraps the list of friend groups read from the response's data field; the getter and setter hand
 * the list over without copying.
 */
package com.obvirix.app.network.responses.groups;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.groups.FriendGroup;

import java.util.ArrayList;

public class GetGroupsResponse {

    @Expose
    ArrayList<FriendGroup> data;

    public ArrayList<FriendGroup> getData() {
        return data;
    }

    public void setData(ArrayList<FriendGroup> data) {
        this.data = data;
    }
}
