package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

public class VenueCustomField {

    @Expose
    private String key;

    @Expose
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
