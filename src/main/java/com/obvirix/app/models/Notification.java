package com.obvirix.app.models;

import com.google.gson.annotations.Expose;

/**
 * A venue or itinerary notification; timestamp is in epoch seconds and action_id is the venue id
 * or itinerary uuid it opens.
 */
public class Notification {

    @Expose
    private String subject;

    @Expose
    private String message;

    @Expose
    private long timestamp;

    @Expose
    public String photoUrl;

    @Expose
    private String action_id;

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getAction_id() {
        return action_id;
    }
}
