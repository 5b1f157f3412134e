/*
 * Request body for a manual check-in carrying one venue_id value, set at construction and
 * changeable through its setter.
 */
package com.obvirix.app.network.requests;

import com.google.gson.annotations.Expose;

public class ManualCheckinRequest {

    @Expose
    String venue_id;

    public ManualCheckinRequest(String venue_id) {
        this.venue_id = venue_id;
    }

    public String getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(String venue_id) {
        this.venue_id = venue_id;
    }
}
