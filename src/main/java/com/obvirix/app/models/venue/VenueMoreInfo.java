package com.obvirix.app.models.venue;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * The full details of one venue, as shown on the venue profile.
 */
public class VenueMoreInfo {

    @Expose
    private String id;

    @Expose
    private String name;

    @Expose
    private List<String> categories;

    @Expose
    private List<VenuePhoto> photos;

    @Expose
    private VenueMetaInfo meta;

    @Expose
    private List<String> address;

    @Expose
    private String dress_code;

    @Expose
    private List<VenueOpeningHours> opening_times;

    @Expose
    private VenueContact contact;

    @Expose
    private String description;

    @Expose
    private List<VenueCustomField> custom;

    @Expose
    private VenueLocation location;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getCategories() {
        return categories;
    }

    public List<VenuePhoto> getPhotos() {
        return photos;
    }

    public VenueMetaInfo getMeta() {
        return meta;
    }

    public List<String> getAddress() {
        return address;
    }

    public String getDress_code() {
        return dress_code;
    }

    public List<VenueOpeningHours> getOpening_times() {
        return opening_times;
    }

    public VenueContact getContact() {
        return contact;
    }

    public String getDescription() {
        return description;
    }

    public List<VenueCustomField> getCustom() {
        return custom;
    }

    public VenueLocation getLocation() {
        return location;
    }
}
