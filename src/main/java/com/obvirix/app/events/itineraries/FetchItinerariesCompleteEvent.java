/*
 * Carries no data; only its class identifies it.
 */
package com.obvirix.app.events.itineraries;

public class FetchItinerariesCompleteEvent {

    public FetchItinerariesCompleteEvent() {
    }
}
