package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;

/**
 * The new access token, at the top level: {"token":...}.
 */
public class RefreshDeviceResponse {

    @Expose
    public String token;

    public String getToken() {
        return token;
    }
}
