package com.obvirix.app.events;

import android.location.Location;

/**
 * Posted by HeartbeatService with each new location fix.
 */
public class LocationUpdateEvent {
    private Location location;

    public LocationUpdateEvent(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }
}
