package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

/**
 * One opening period of a day, such as from "18:00" to "02:00".
 */
public class VenueOpeningTime {

    @Expose
    private String from;

    @Expose
    private String to;

    /**
     * The line shown in OpeningHoursView, e.g. "18:00 - 02:00".
     */
    @Override
    public String toString() {
        return from + " - " + to;
    }
}
