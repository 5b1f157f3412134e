/*
 * Wraps one ProfileImage under a data field, matching the JSON object that Gson parses.
 */
package com.obvirix.app.models.user;

import com.google.gson.annotations.Expose;

public class ProfileImageResponse {

    @Expose
    public ProfileImage data;

    public ProfileImage getData() {
        return data;
    }

    public void setData(ProfileImage data) {
        this.data = data;
    }


}
