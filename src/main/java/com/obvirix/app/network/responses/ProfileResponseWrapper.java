package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.user.ProfileResponse;

/**
 * Wraps the user's profile response under data, with a getter and setter for it.
 */
public class ProfileResponseWrapper {

    @Expose
    public ProfileResponse data;

    public ProfileResponse getData() {
        return data;
    }

    public void setData(ProfileResponse data) {
        this.data = data;
    }

}
