/*
 * Holds the data payload of a single-venue response as one VenueMoreInfo object, which @Expose
 * makes visible to Gson.
 */
package com.obvirix.app.models.wrappers;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.venue.VenueMoreInfo;

public class VenueResponseWrapper {
    @Expose
    public VenueMoreInfo data;

    public VenueMoreInfo getData() {
        return data;
    }

    public void setData(VenueMoreInfo data) {
        this.data = data;
    }
}
