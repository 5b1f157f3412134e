package com.obvirix.app.network.requests;

import com.google.gson.annotations.Expose;

/**
 * Sends the FCM token as the device id.
 */
public class RefreshDeviceRequest {

    @Expose
    String device_id;

    public RefreshDeviceRequest(String device_id) {
        this.device_id = device_id;
    }
}
