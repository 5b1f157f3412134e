package com.obvirix.app.models;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Holds the notification list from the "data" key.
 */
public class NotificationResponseWrapper {

    @Expose
    public List<Notification> data;

    public List<Notification> getData() {
        return data;
    }
}
