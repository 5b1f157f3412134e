/*
 * Wraps a list of itineraries read from the response's data field; getData returns the stored list
 * itself, not a copy.
 */
package com.obvirix.app.network.itinerary;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.itineraries.Itinerary;

import java.util.ArrayList;

public class GetItinerariesResponse {

    @Expose
    private ArrayList<Itinerary> data;

    public ArrayList<Itinerary> getData() {
        return data;
    }

    public void setData(ArrayList<Itinerary> data) {
        this.data = data;
    }
}
