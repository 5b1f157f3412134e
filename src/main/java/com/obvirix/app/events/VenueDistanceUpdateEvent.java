package com.obvirix.app.events;

import android.location.Location;

/**
 * Posted by RoarApi with each location after the first, so open screens can update distances.
 */
public class VenueDistanceUpdateEvent {
    private Location location;

    public VenueDistanceUpdateEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
