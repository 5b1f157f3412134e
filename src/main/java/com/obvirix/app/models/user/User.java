/*
 * Models an app user: profile fields, an auth token, a Facebook user id, a device id, a
 * notification flag and categories. getAge works out the age from the birthday when it can and
 * otherwise returns the stored age field, and getSummary builds a display line on top of it.
 * getAvatarUrl and hasFacebookConnected both depend on the Facebook id, with a stored picture URL
 * taking precedence for the avatar.
 */
package com.obvirix.app.models.user;

import com.google.gson.annotations.Expose;
import com.obvirix.app.models.categories.Category;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class User {

    @Expose
    private String name;

    @Expose
    private String gender;

    @Expose
    private String birthday;

    @Expose
    private String token;

    @Expose
    private String facebook_user_id;

    @Expose
    private String device_id;

    @Expose
    private String email;

    @Expose
    private Integer age;

    /**
     * The explicit no-arg constructor keeps this initializer, so a parsed user without the key
     * receives notifications.
     */
    @Expose
    private boolean receives_notifications = true;

    @Expose
    public int id;

    @Expose
    public List<Category> categories;

    private String picture_url;

    public User() {
    }

    public User(int id, String birthday, String email, String gender, String name, Integer age, String token,
                String facebook_user_id, String device_id, boolean receives_notifications) {
        this.id = id;
        this.birthday = birthday;
        this.email = email;
        this.gender = gender;
        this.name = name;
        this.age = age;
        this.token = token;
        this.facebook_user_id = facebook_user_id;
        this.device_id = device_id;
        this.receives_notifications = receives_notifications;
    }

    /**
     * Leaves gender, birthday, email, age, id and categories at their defaults, and
     * receives_notifications at true.
     */
    public User(String name, String token, String facebook_id, String device_id) {
        this.name = name;
        this.token = token;
        this.facebook_user_id = facebook_id;
        this.device_id = device_id;
    }

    public User(String name, String gender, String birthday, String token,
                String facebookUserId, String pictureUrl, String deviceId,
                int id, boolean receivesNotifications, List<Category> categories) {
        this.name = name;
        this.gender = gender;
        this.birthday = birthday;
        this.token = token;
        this.facebook_user_id = facebookUserId;
        this.picture_url = pictureUrl;
        this.device_id = deviceId;
        this.id = id;
        this.receives_notifications = receivesNotifications;
        this.categories = categories;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    /**
     * A non-empty birthday takes precedence over the stored age; the stored age is used only when
     * the birthday is missing or cannot be parsed.
     */
    public Integer getAge() {
        Calendar birthDate;


        if (getBirthday() != null && !getBirthday().isEmpty()) {
            // SimpleDateFormat is lenient by default, so out-of-range parts such as a thirteenth
            // month roll over instead of failing.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date = df.parse(getBirthday());
                birthDate = Calendar.getInstance();
                birthDate.setTime(date);

                Date now = Calendar.getInstance().getTime();

                // The divisor is 365.2425 days of 86,400,000 ms each; a person 30.9 years old
                // gives about 975,000,000,000 ms, and integer division truncates the result to 30.
                // A birthday in the future gives a negative or zero age.
                Long diff = getDateDiff(birthDate.getTime(), now, TimeUnit.MILLISECONDS);
                // average Gregorian year in milliseconds
                return (int) (diff / 31556952000L);

            } catch (Exception e) {
                // A parse failure is printed, and control falls through to return the stored age
                // field.
                e.printStackTrace();
            }
        }

        return age;
    }

    /**
     * Returns date2 minus date1 in the requested unit, so the result is negative when date1 is
     * later; TimeUnit.convert truncates toward zero.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }


    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * For an age of 30 and gender "male" the result is "30 years old, male"; with no age it is
     * just "male", and with neither it is an empty string. getAge runs twice here, so the birthday
     * is parsed twice.
     */
    public String getSummary() {
        StringBuffer b = new StringBuffer();
        if (this.getAge() != null) {
            b.append(this.getAge());
            b.append(" years old");
        }

        if (gender != null && !gender.isEmpty()) {
            if (this.getAge() != null) {
                b.append(", ");
            }

            b.append(this.gender);
        }

        return b.toString();
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns null when neither a picture URL nor a Facebook id is set.
     */
    public String getAvatarUrl() {
        String url = null;

        // prefer the stored picture url if we have it
        if (this.picture_url != null && !this.picture_url.isEmpty()) {
            url = this.picture_url;
        }


        // get from facebook - only if we have a user ID
        else if (this.facebook_user_id != null && !facebook_user_id.isEmpty()) {
            // Builds the Graph API profile picture address for the stored id, asking for the large
            // size.
            url = "https://graph.facebook.com/" + this.facebook_user_id + "/picture?type=large";
        }

        return url;
    }

    public String getFacebook_user_id() {
        return facebook_user_id;
    }

    public void setFacebook_user_id(String facebook_user_id) {
        this.facebook_user_id = facebook_user_id;
    }

    public String getPicture_url() {
        return picture_url;
    }

    public void setPicture_url(String picture_url) {
        this.picture_url = picture_url;
    }

    /**
     * Uses the same non-null, non-empty test that getAvatarUrl applies before building the Graph
     * URL.
     */
    public boolean hasFacebookConnected() {
        return this.facebook_user_id != null && !this.facebook_user_id.isEmpty();
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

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
