/*
 * Carries no data; only its class distinguishes it from other types.
 */
package com.obvirix.app.events.itineraries;

public class FetchItinerariesEvent {
    public FetchItinerariesEvent() {
    }
}
