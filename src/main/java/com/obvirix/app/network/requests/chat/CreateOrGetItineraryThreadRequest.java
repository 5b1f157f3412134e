package com.obvirix.app.network.requests.chat;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Asks for the chat thread of an itinerary, titled with its name, among the given user ids.
 */
public class CreateOrGetItineraryThreadRequest {

    @Expose
    String title;

    @Expose
    ArrayList<Integer> users;

    public CreateOrGetItineraryThreadRequest(String title, ArrayList<Integer> users) {
        this.title = title;
        this.users = users;
    }
}
