/*
 * Carries one MultipleVenuesResponseWrapper of venues, set at construction and replaceable later
 * through setVenues.
 */
package com.obvirix.app.events;

import com.obvirix.app.models.wrappers.MultipleVenuesResponseWrapper;

public class RestaurantsRetrievedEvent {
    /**
     * Package-private, so classes in this package may read or overwrite it without the accessors.
     */
    MultipleVenuesResponseWrapper venues;

    public RestaurantsRetrievedEvent(MultipleVenuesResponseWrapper venues) {
        this.venues = venues;
    }

    public MultipleVenuesResponseWrapper getVenues() {
        return venues;
    }

    public void setVenues(MultipleVenuesResponseWrapper venues) {
        this.venues = venues;
    }
}
