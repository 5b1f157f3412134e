/*
 * Carries the result of an itinerary deletion: a nested data object plus a uuid string, both
 * marked for Gson.
 */
package com.obvirix.app.network.itinerary;

import com.google.gson.annotations.Expose;

public class DeleteItineraryResponse {

    @Expose
    public DeleteItineraryResponseData data;
    @Expose
    public String uuid;

    public DeleteItineraryResponseData getData() {
        return data;
    }

    public void setData(DeleteItineraryResponseData data) {
        this.data = data;
    }

}
