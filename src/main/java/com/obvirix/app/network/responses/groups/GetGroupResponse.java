/*
 * Holds one friend group read from the response's data field, with a getter and setter.
 */
package com.obvirix.app.network.responses.groups;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.groups.FriendGroup;

public class GetGroupResponse {

    @Expose
    FriendGroup data;

    public FriendGroup getData() {
        return data;
    }

    public void setData(FriendGroup data) {
        this.data = data;
    }


}
