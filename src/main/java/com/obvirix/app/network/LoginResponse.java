package com.obvirix.app.network;

import com.google.gson.annotations.Expose;
import com.obvirix.app.network.responses.LoginRegisterResponse;

/**
 * The Facebook sign-in reply; "data" holds the user and the session token, as in the email sign-in.
 */
public class LoginResponse {

    @Expose
    public LoginRegisterResponse data;

    public LoginRegisterResponse getData() {
        return data;
    }
}
