package com.obvirix.app.modules.notifications.friendrequests;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.user.ProfileResponse;

/**
 * A pending friend request; id is the requesting user's id.
 */
public class FriendRequest {

    @Expose
    public long id;

    @Expose
    public ProfileResponse profile;

    @Expose
    public AddedOn added_on;

    public long getId() {
        return id;
    }

    public ProfileResponse getProfile() {
        return profile;
    }

    public AddedOn getAddedOn() {
        return added_on;
    }

    /**
     * The time the request was sent, as "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static class AddedOn {

        @Expose
        public String date;

        public String getDate() {
            return date;
        }
    }
}
