package com.obvirix.app.events;

/**
 * Posted by HeartbeatService when location updates fail: -1 for a Play services connection
 * failure, -2 for a missing location permission.
 */
public class ServiceErrorEvent {
    private int errorType;
    private String message;

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
