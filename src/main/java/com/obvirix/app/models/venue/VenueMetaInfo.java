/*
 * Holds a user's followed and saved flags for a venue and the saved date as a number; the boxed
 * types let Gson leave any missing key as null instead of false or 0.
 */
package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

public class VenueMetaInfo {

    @Expose
    public Boolean followed;

    @Expose
    public Boolean saved;

    @Expose
    public Long saved_date;

    public Boolean getFollowed() {
        return followed;
    }

    public void setFollowed(Boolean followed) {
        this.followed = followed;
    }

    public Boolean getSaved() {
        return saved;
    }

    public void setSaved(Boolean saved) {
        this.saved = saved;
    }

    public Long getSaved_date() {
        return saved_date;
    }

    public void setSaved_date(Long saved_date) {
        this.saved_date = saved_date;
    }
}
