/*
 * Holds the friend's user profile read from the response's data field, with a getter and setter.
 */
package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;
import com.obvirix.app.modules.friends.models.RoarUser;

public class FriendProfileResponse {

    @Expose
    public RoarUser data;

    public RoarUser getData() {
        return data;
    }

    public void setData(RoarUser data) {
        this.data = data;
    }
}
