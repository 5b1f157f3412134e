package com.obvirix.app.events;

/**
 * Asks RoarApi for the details of a venue, which it posts as a VenueResponseWrapper.
 */
public class GetMoreVenueInformationEvent {
    private String venueId;

    public GetMoreVenueInformationEvent(String venueId) {
        this.venueId = venueId;
    }

    public String getVenueId() {
        return venueId;
    }
}
