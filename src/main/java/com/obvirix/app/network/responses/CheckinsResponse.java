/*
 * Gson fills three nested classes that follow the reply's shape. Data pairs the check-ins wrapper
 * with the venue list, Checkins holds the list under its own data key, and CheckIn is one entry.
 * Any level can be null when its key is missing.
 */
package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.venue.Venue;

import java.util.ArrayList;

/**
 * The user's check-ins, with the venues they name: {"data":{"checkins":{"data":[...]},"venues":[...]}}.
 */
public class CheckinsResponse {

    @Expose
    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @Expose
        public Checkins checkins;

        @Expose
        public ArrayList<Venue> venues;

        public Checkins getCheckins() {
            return checkins;
        }

        public ArrayList<Venue> getVenues() {
            return venues;
        }
    }

    /**
     * This extra level exists because the reply nests the list one step deeper, under
     * checkins.data.
     */
    public static class Checkins {

        @Expose
        public ArrayList<CheckIn> data;

        public ArrayList<CheckIn> getData() {
            return data;
        }
    }

    /**
     * created_at is "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    public static class CheckIn {

        @Expose
        public String foursquare_id;

        @Expose
        public String created_at;

        public String getFoursquare_id() {
            return foursquare_id;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
