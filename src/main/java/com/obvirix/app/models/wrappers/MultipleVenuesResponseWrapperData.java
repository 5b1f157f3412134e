package com.obvirix.app.models.wrappers;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.venue.Venue;

import java.util.ArrayList;

/**
 * One page of venues, with the page number and the number of the last page.
 */
public class MultipleVenuesResponseWrapperData {

    @Expose
    public ArrayList<Venue> data;

    @Expose
    public int current_page;

    @Expose
    public int last_page;

    public ArrayList<Venue> getData() {
        return data;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }
}
