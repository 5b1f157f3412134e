package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Serializable because ItineraryVenue, which travels inside an Itinerary extra, holds one.
 */
public class VenueLocation implements Serializable {

    @Expose
    private double lat;

    @Expose
    private double lon;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
