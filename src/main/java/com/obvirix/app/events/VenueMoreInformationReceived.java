package com.obvirix.app.events;

import com.obvirix.app.models.venue.VenueMoreInfo;

/**
 * Event object for communicating when more info about a venue
 * has been received.
 */
public class VenueMoreInformationReceived {


    /**
     * Carries a VenueMoreInfo, whereas NewVenueMoreInformationReceived carries the whole
     * VenueResponseWrapper instead.
     */
    private VenueMoreInfo moreInfo;

    public VenueMoreInformationReceived(VenueMoreInfo moreInfo) {
        this.moreInfo = moreInfo;
    }

    public VenueMoreInfo getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(VenueMoreInfo moreInfo) {
        this.moreInfo = moreInfo;
    }
}
