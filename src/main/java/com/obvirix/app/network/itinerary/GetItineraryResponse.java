/*
 * Holds a single itinerary read from the response's data field, marked @Expose for Gson.
 */
package com.obvirix.app.network.itinerary;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.itineraries.Itinerary;

public class GetItineraryResponse {

    @Expose
    private Itinerary data;

    public Itinerary getData() {
        return data;
    }

    public void setData(Itinerary data) {
        this.data = data;
    }
}
