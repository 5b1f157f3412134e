/*
 * Holds a user's profile as Gson parses it: name, gender, birthday, image, tracking flag and
 * track, counts of friends, itineraries and followed venues, notification preference and
 * categories. Fields without @Expose are skipped by a Gson built with
 * excludeFieldsWithoutExposeAnnotation. The class is Serializable, so its ProfileImage, Track and
 * Category references are serialized along with it.
 */
package com.obvirix.app.models.user;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.Track;
import com.obvirix.app.models.categories.Category;

import java.io.Serializable;
import java.util.List;

public class ProfileResponse implements Serializable {

    @Expose
    public String name;

    @Expose
    public String gender;

    @Expose
    public String birthday;

    @Expose
    public ProfileImage image;

    @Expose
    public boolean trackable;

    public Integer id;

    @Expose
    public Track track;

    @Expose
    public int friend_count;

    @Expose
    public int itinerary_count;

    @Expose
    public int followed_venue_count;

    /**
     * Starts as true; Gson builds the object through the implicit no-arg constructor, so a reply
     * without this key leaves it true.
     */
    @Expose
    public boolean receives_notifications = true;

    /**
     * Not exposed and not read from JSON; it holds a local checked state that starts as true on
     * each new instance.
     */
    private boolean isChecked = true;

    @Expose
    public List<Category> categories;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public ProfileImage getImage() {
        return image;
    }

    public void setImage(ProfileImage image) {
        this.image = image;
    }

    /**
     * The getter boxes the primitive; passing null to the setter throws a NullPointerException on
     * unboxing.
     */
    public Boolean getTrackable() {
        return trackable;
    }

    public void setTrackable(Boolean trackable) {
        this.trackable = trackable;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public int getFriend_count() {
        return friend_count;
    }

    public void setFriend_count(int friend_count) {
        this.friend_count = friend_count;
    }

    public int getItinerary_count() {
        return itinerary_count;
    }

    public void setItinerary_count(int itinerary_count) {
        this.itinerary_count = itinerary_count;
    }

    public int getFollowed_venue_count() {
        return followed_venue_count;
    }

    public void setFollowed_venue_count(int followed_venue_count) {
        this.followed_venue_count = followed_venue_count;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Reads the notification flag without the usual get or is prefix.
     */
    public boolean receivesNotifications() {
        return receives_notifications;
    }

    public void setReceivesNotifications(boolean receives_notifications) {
        this.receives_notifications = receives_notifications;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
