/*
 * Holds a Location filter, which stays null until setFilterLocation is called.
 */
package com.obvirix.app.events;

import android.location.Location;

public class GetVenuesForLocationEvent {
    private Location filterLocation;

    public Location getFilterLocation() {
        return filterLocation;
    }

    public void setFilterLocation(Location filterLocation) {
        this.filterLocation = filterLocation;
    }
}
