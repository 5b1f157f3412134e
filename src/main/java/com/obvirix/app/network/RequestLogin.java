/*
 * Login request body that carries a social-login user id, its access token and a device id;
 * @Expose marks each field for Gson when Gson is set to serialize only exposed fields.
 */
package com.obvirix.app.network;

import com.google.gson.annotations.Expose;

public class RequestLogin {
    @Expose
    public String facebookUID;
    @Expose
    public String facebookAccessToken;

    /**
     * By default Gson uses the field name as the JSON key, so this one is sent as device_id while
     * the others keep their camelCase names.
     */
    @Expose
    public String device_id;

    public RequestLogin(String facebookUID, String facebookAccessToken, String device_id) {
        this.facebookUID = facebookUID;
        this.facebookAccessToken = facebookAccessToken;
        this.device_id = device_id;
    }

    public String getFacebookUID() {
        return facebookUID;
    }

    public void setFacebookUID(String facebookUID) {
        this.facebookUID = facebookUID;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
