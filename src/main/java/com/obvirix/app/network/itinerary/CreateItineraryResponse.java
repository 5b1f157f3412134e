/*
 * Holds the itinerary returned when one is created, read by Gson from the response's data field.
 */
package com.obvirix.app.network.itinerary;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.itineraries.Itinerary;

public class CreateItineraryResponse {

    @Expose
    public Itinerary data;

    public Itinerary getData() {
        return data;
    }

    public void setData(Itinerary data) {
        this.data = data;
    }
}
