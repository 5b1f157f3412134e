/*
 * Holds the data payload of a followed-venue response as one FollowedVenueReponseWrapperData
 * object, read and set through plain accessors.
 */
package com.obvirix.app.models.wrappers;

import com.google.gson.annotations.Expose;

public class FollowedVenueResponseWrapper {
    @Expose
    public FollowedVenueReponseWrapperData data;

    public FollowedVenueReponseWrapperData getData() {
        return data;
    }

    public void setData(FollowedVenueReponseWrapperData data) {
        this.data = data;
    }
}
