/*
 * Carries a Facebook user id and access token as one pair for Gson, written under the field names
 * facebookUID and facebookAccessToken; both are set together by the constructor and can be
 * replaced one at a time by the setters.
 */
package com.obvirix.app.models;

import com.google.gson.annotations.Expose;

public class ConnectFacebookRequest {

    @Expose
    String facebookUID;

    @Expose
    String facebookAccessToken;

    public ConnectFacebookRequest(String facebookUID, String facebookAccessToken) {
        this.facebookUID = facebookUID;
        this.facebookAccessToken = facebookAccessToken;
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
}
