/*
 * Wraps one PingRequest, given at construction and replaceable through the setter; the reference
 * is stored as passed.
 */
package com.obvirix.app.events.syncing;

import com.obvirix.app.network.requests.PingRequest;

public class PingEvent {
    private PingRequest pingRequest;

    public PingEvent(PingRequest pingRequest) {
        this.pingRequest = pingRequest;
    }

    public PingRequest getPingRequest() {
        return pingRequest;
    }

    public void setPingRequest(PingRequest pingRequest) {
        this.pingRequest = pingRequest;
    }
}
