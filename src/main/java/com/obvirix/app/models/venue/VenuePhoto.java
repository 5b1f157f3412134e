package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable because ItineraryVenue, which travels inside an Itinerary extra, holds a list of them.
 */
public class VenuePhoto implements Serializable {

    @Expose
    private String url;

    public String getUrl() {
        return url;
    }
}
