/*
 * Carries one latitude and longitude pair, which Gson serialises under the keys lat and lng.
 */
package com.obvirix.app.network.requests;

import com.google.gson.annotations.Expose;

/**
 * Sends the user's current location.
 */
public class PingRequest {

    @Expose
    double lat;

    @Expose
    double lng;

    public PingRequest(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
