/*
 * Has only an empty constructor and no fields; its class is all it carries.
 */
package com.obvirix.app.events.itineraries;

public class ItineraryDeletedEvent {

    public ItineraryDeletedEvent() {
    }
}
