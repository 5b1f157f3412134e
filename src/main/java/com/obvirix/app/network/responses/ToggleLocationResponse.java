package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.user.ProfileResponse;

/**
 * The profile after the toggle; only its trackable flag and track are read.
 */
public class ToggleLocationResponse {

    @Expose
    public ProfileResponse data;

    public ProfileResponse getData() {
        return data;
    }
}
