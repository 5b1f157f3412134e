package com.obvirix.app.network.requests;

import com.google.gson.annotations.Expose;

/**
 * Signs in, or registers when the email is new. device_id carries the FCM token.
 */
public class LoginRegisterRequest {

    @Expose
    String email;

    @Expose
    String password;

    @Expose
    String device_id;

    public LoginRegisterRequest(String email, String password, String device_id) {
        this.email = email;
        this.password = password;
        this.device_id = device_id;
    }
}
