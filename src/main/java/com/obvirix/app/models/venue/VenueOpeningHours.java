package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The opening times of one day; day is a short name such as "Mon".
 */
public class VenueOpeningHours {

    @Expose
    private String day;

    @Expose
    private ArrayList<VenueOpeningTime> times;

    public String getDay() {
        return day;
    }

    public ArrayList<VenueOpeningTime> getTimes() {
        return times;
    }
}
