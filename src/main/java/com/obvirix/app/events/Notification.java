package com.obvirix.app.events;

//posted when a venue, itinerary or pending friends notification is received
public class Notification {
    /**
     * One empty event serves venue, itinerary and pending_friends actions, so subscribers cannot
     * tell them apart.
     */
    public Notification() {
    }
}
