package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

public class VenueContact {

    @Expose
    private String phone;

    /**
     * The venue's website.
     */
    @Expose
    private String url;

    public String getPhone() {
        return phone;
    }

    public String getUrl() {
        return url;
    }
}
