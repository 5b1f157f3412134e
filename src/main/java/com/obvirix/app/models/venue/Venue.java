package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import java.util.List;

/**
 * A venue in a list. created_at is only set on check-in history copies.
 */
public class Venue {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private VenueLocation location;

    @Expose
    private List<VenuePhoto> photos;

    /**
     * The check-in time as "yyyy-MM-dd HH:mm:ss" in UTC.
     */
    @Expose
    private String created_at;

    public Venue() {
    }

    public Venue(Venue venue) {
        this.id = venue.id;
        this.name = venue.name;
        this.location = venue.location;
        this.photos = venue.photos;
        this.created_at = venue.created_at;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public VenueLocation getLocation() {
        return location;
    }

    public List<VenuePhoto> getPhotos() {
        return photos;
    }

    /**
     * The first photo's url, or null when the venue has no photos.
     */
    public String getPhotoUrl() {
        if (photos == null || photos.isEmpty()) {
            return null;
        }
        return photos.get(0).getUrl();
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    /**
     * created_at read as UTC and shown in the device's time zone, or null when it is not set.
     */
    public DateTime getCreatedAtDateTime() {
        if (created_at == null) {
            return null;
        }
        return DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss").withZoneUTC()
                .parseDateTime(created_at).withZone(DateTimeZone.getDefault());
    }
}
