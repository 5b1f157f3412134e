/*
 * Holds the data payload of a followed-venues response as a list of Venue objects, which @Expose
 * makes visible to Gson.
 */
package com.obvirix.app.models.wrappers;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.venue.Venue;

import java.util.ArrayList;

public class FollowedVenuesResponseWrapper {
    @Expose
    public ArrayList<Venue> data;

    public ArrayList<Venue> getData() {
        return data;
    }

    public void setData(ArrayList<Venue> data) {
        this.data = data;
    }
}
