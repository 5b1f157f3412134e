package com.obvirix.app.network.requests.chat;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Sends the ids of the users for a new thread or to add to a thread.
 */
public class AddUsersToThreadRequest {

    @Expose
    List<Integer> users;

    public AddUsersToThreadRequest(List<Integer> users) {
        this.users = users;
    }
}
