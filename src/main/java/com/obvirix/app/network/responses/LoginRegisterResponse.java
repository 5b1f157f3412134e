package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.user.User;

/**
 * The signed-in user and the session token, which arrives beside the user.
 */
public class LoginRegisterResponse {

    @Expose
    public User user;

    @Expose
    public String token;

    public User getUser() {
        return user;
    }

    public String getToken() {
        return token;
    }
}
