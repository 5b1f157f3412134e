package com.obvirix.app.network.requests.groups;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Sends a group's name and the ids of its friends.
 */
public class CreateOrModifyGroupRequest {

    @Expose
    String name;

    @Expose
    ArrayList<Integer> friend_ids;

    public CreateOrModifyGroupRequest(String name, ArrayList<Integer> friend_ids) {
        this.name = name;
        this.friend_ids = friend_ids;
    }
}
