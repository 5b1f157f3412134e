package com.obvirix.app.models;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A location sharing window; from and to are epoch seconds. The location is the last one shared.
 */
public class Track implements Serializable {

    @Expose
    private long from;

    @Expose
    private long to;

    @Expose
    private TrackLocation location;

    public long getFrom() {
        return from;
    }

    public long getTo() {
        return to;
    }

    public TrackLocation getLocation() {
        return location;
    }

    public static class TrackLocation implements Serializable {

        @Expose
        private float lat;

        @Expose
        private float lng;

        public float getLat() {
            return lat;
        }

        public float getLng() {
            return lng;
        }
    }
}
