package com.obvirix.app.models.itineraries;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.venue.VenueLocation;
import com.obvirix.app.models.venue.VenuePhoto;

import java.io.Serializable;
import java.util.List;

/**
 * A venue in an itinerary; sort is its place in the itinerary's order.
 */
public class ItineraryVenue implements Serializable {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private VenueLocation location;

    @Expose
    private List<VenuePhoto> photos;

    @Expose
    private int sort;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public VenueLocation getLocation() {
        return location;
    }

    public List<VenuePhoto> getPhotos() {
        return photos;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
