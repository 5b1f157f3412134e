/*
 * Carries the name, gender and birthday for a profile update; Gson writes each of the three
 * exposed fields under its own field name.
 */
package com.obvirix.app.network;

import com.google.gson.annotations.Expose;

/**
 * birthday is sent as "yyyy-MM-dd".
 */
public class UpdateUserProfileRequest {

    @Expose
    String name;

    @Expose
    String gender;

    @Expose
    String birthday;

    public UpdateUserProfileRequest(String name, String gender, String birthday) {
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
    }
}
