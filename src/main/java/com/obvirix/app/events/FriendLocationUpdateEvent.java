package com.obvirix.app.events;

/**
 * Posted by FriendTrackingService with the tracked friend's latest location.
 */
public class FriendLocationUpdateEvent {
    private float lat;
    private float lng;

    public FriendLocationUpdateEvent(float lat, float lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public float getLat() {
        return lat;
    }

    public float getLng() {
        return lng;
    }
}
