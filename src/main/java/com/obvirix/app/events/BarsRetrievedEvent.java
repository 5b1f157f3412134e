/*
 * Carries one MultipleVenuesResponseWrapper of venues, given at construction and replaceable
 * through the setter.
 */
package com.obvirix.app.events;

import com.obvirix.app.models.wrappers.MultipleVenuesResponseWrapper;

public class BarsRetrievedEvent {
    /**
     * Package-private, so code in this package can read or replace it without using the accessors.
     */
    MultipleVenuesResponseWrapper venues;

    public BarsRetrievedEvent(MultipleVenuesResponseWrapper venues) {
        this.venues = venues;
    }

    public MultipleVenuesResponseWrapper getVenues() {
        return venues;
    }

    public void setVenues(MultipleVenuesResponseWrapper venues) {
        this.venues = venues;
    }
}
