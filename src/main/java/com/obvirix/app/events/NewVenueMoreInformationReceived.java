package com.obvirix.app.events;

import com.obvirix.app.models.wrappers.VenueResponseWrapper;

/**
 * Event object for communicating when new more info about a venue
 * has been received.
 */
public class NewVenueMoreInformationReceived {

    /**
     * Holds the whole VenueResponseWrapper, whereas VenueMoreInformationReceived carries a
     * VenueMoreInfo instead.
     */
    private VenueResponseWrapper data;

    public NewVenueMoreInformationReceived(VenueResponseWrapper data) {
        this.data = data;
    }

    public VenueResponseWrapper getData() {
        return data;
    }

    public void setData(VenueResponseWrapper data) {
        this.data = data;
    }
}
