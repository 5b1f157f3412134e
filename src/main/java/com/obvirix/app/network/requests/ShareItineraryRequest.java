package com.obvirix.app.network.requests;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Sends the ids of the friends to share an itinerary with.
 */
public class ShareItineraryRequest {

    @Expose
    ArrayList<Integer> friend_ids;

    public ShareItineraryRequest() {
    }

    public ShareItineraryRequest(ArrayList<Integer> friend_ids) {
        this.friend_ids = friend_ids;
    }

    public void setFriend_ids(ArrayList<Integer> friend_ids) {
        this.friend_ids = friend_ids;
    }
}
