/*
 * Stores the signed-in user's profile, counters and settings in one private SharedPreferences file
 * and reads them back. getUser rebuilds a User from separate keys, and saveUser writes the same
 * keys back through one editor, with the category list kept as a Gson JSON string;
 * updateMessageNotificationsEnabledState reads and rewrites that whole set. clearUser blanks the
 * profile keys rather than removing them, so getters return empty strings and zero afterwards.
 * Every write uses apply(), so later reads see the change at once while the disk write happens in
 * the background.
 */
package com.obvirix.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvirix.app.models.categories.Category;
import com.obvirix.app.models.user.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedPreferenceHelper {
    // define preference variables here
    private final String SP_NAME = "RoarSharedPreference";
    /**
     * Preference keys. Each value is found only by its exact key string, so changing a key makes
     * values saved under the old one unreachable.
     */
    private final String PING_SETTING = "RoarIsPing";
    private final String ACCESS_TOKEN_SETTING = "RoarAccessToken";
    private final String USER_NAME_SETTINGS = "RoarUserName";
    private final String FACEBOOK_USER_ID = "RoarFacebookUserId";
    private final String USER_PROFILE_URL = "UserProfileUrl";
    private final String USER_PROFILE_GENDER = "UserProfileGender";
    private final String USER_PROFILE_DOB = "UserProfileDob";
    private final String DEVICE_ID = "userDeviceId";
    private final String USER_ID = "userId";
    private final String NAME_OF_SAFETY_ALERTS_ITINERARY = "safetyAlertsItinerary";
    private final String MESSAGE_NOTIFICATIONS_ENABLED_BOOLEAN = "messageNotificationsEnabledBoolean";
    private final String CATEGORY_LIST = "categoryList";
    private final String NOTIFICATION_COUNT = "notificationCount";
    private final String NEW_MESSAGE_COUNT = "newMessageCount";

    // define other variable here
    private Context context;
    private SharedPreferences sp;

    // define constructor here
    public SharedPreferenceHelper(Context context) {
        this.context = context;
        // MODE_PRIVATE keeps the file readable only by this app.
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    // define other methods here
    // save preferences in the sharedpreference file
    public void savePing(boolean isPing) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PING_SETTING, isPing);
        editor.apply();
        Log.i(SharedPreferenceHelper.class.getSimpleName(), "Ping setting changed:------->" + isPing);
    }

    public void saveAccessToken(String accessToken) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(ACCESS_TOKEN_SETTING, accessToken);
        editor.apply();
        // Only a fixed message is logged, never the token value itself.
        TinyLogger.Log("Settings access token");
    }

    // retrieve the preferences from the saved file (shared preference)
    public User getUser() {
        // Missing keys fall back to empty strings and id 0, so a user who was never saved, or was
        // cleared, comes back as an object with blank fields rather than null.
        String userName = sp.getString(USER_NAME_SETTINGS, "");
        String userAccessToken = sp.getString(ACCESS_TOKEN_SETTING, "");
        String facebookUserId = sp.getString(FACEBOOK_USER_ID, "");
        String profileGender = sp.getString(USER_PROFILE_GENDER, "");
        String dob = sp.getString(USER_PROFILE_DOB, "");
        String avatarUrl = sp.getString(USER_PROFILE_URL, "");
        String device_id = sp.getString(DEVICE_ID, "");
        // An absent list yields the six default categories here too.
        List<Category> selectedCategoryList = getSelectedCategoryList();
        int user_id = sp.getInt(USER_ID, 0);
        // Notifications count as enabled until they are explicitly saved as false.
        boolean receivesNotifications = sp.getBoolean(MESSAGE_NOTIFICATIONS_ENABLED_BOOLEAN, true);

        TinyLogger.Log("Getting user. Username: " + userName + " id: " + facebookUserId);
        return new User(userName, profileGender, dob, userAccessToken, facebookUserId, avatarUrl, device_id, user_id, receivesNotifications, selectedCategoryList);
    }

    public void updateMessageNotificationsEnabledState(boolean isEnabled) {
        // This rewrites every user key, not only the flag. For example, with no stored category
        // list, the six defaults are now saved as JSON, and later reads parse them instead of
        // rebuilding them.
        User user = getUser();
        user.setReceivesNotifications(isEnabled);
        saveUser(user);
    }

    public void saveUser(User user) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(DEVICE_ID, user.getDevice_id());
        editor.putString(ACCESS_TOKEN_SETTING, user.getToken());
        editor.putString(FACEBOOK_USER_ID, user.getFacebook_user_id());
        editor.putString(USER_NAME_SETTINGS, user.getName());
        editor.putString(USER_PROFILE_URL, user.getAvatarUrl());
        editor.putInt(USER_ID, user.getId());
        editor.putBoolean(MESSAGE_NOTIFICATIONS_ENABLED_BOOLEAN, user.receivesNotifications());
        // A null gender leaves any earlier stored gender in place; a non-null one is stored
        // lowercased, e.g. "Female" becomes "female".
        if (user.getGender() != null) editor.putString(USER_PROFILE_GENDER, user.getGender().toLowerCase());
        editor.putString(USER_PROFILE_DOB, user.getBirthday());
        // The category JSON goes through the same editor, so it lands in the same apply() as the
        // profile fields. Gson writes a null list as the text "null".
        setSelectedCategoriesList(user.getCategories(), editor);
        editor.apply();
    }

    public void clearUser() {
        SharedPreferences.Editor editor = sp.edit();
        // Profile strings are overwritten with empty strings to match the defaults getUser uses.
        // The ping setting, the new-message count and the notifications flag are left as they
        // were.
        editor.putString(DEVICE_ID, "");
        editor.putString(ACCESS_TOKEN_SETTING, "");
        editor.putString(FACEBOOK_USER_ID, "");
        editor.putString(USER_NAME_SETTINGS, "");
        editor.putString(USER_PROFILE_URL, "");
        editor.putString(USER_PROFILE_GENDER, "");
        editor.putString(USER_PROFILE_DOB, "");
        editor.putInt(USER_ID, 0);
        editor.putInt(NOTIFICATION_COUNT, 0);
        // Putting null for a string key removes the entry, so getSafetyAlertItineraryName returns
        // null again.
        editor.putString(NAME_OF_SAFETY_ALERTS_ITINERARY, null);
        // Removing the list makes getSelectedCategoryList fall back to its defaults.
        editor.remove(CATEGORY_LIST);
        editor.apply();
    }

    public void saveNotificationCount(int count) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(NOTIFICATION_COUNT, count);
        editor.apply();
    }

    public void setSafetyAlertItineraryName(String name) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(NAME_OF_SAFETY_ALERTS_ITINERARY, name);
        editor.apply();
    }

    public String getSafetyAlertItineraryName() {
        // Returns null when no itinerary name is stored.
        return sp.getString(NAME_OF_SAFETY_ALERTS_ITINERARY, null);
    }

    // retrieve the notification count
    public int getNotificationCount() {
        return sp.getInt(NOTIFICATION_COUNT, 0);
    }

    // retrieve the notification settings
    public boolean isPing() {
        // Ping is treated as on until it has been saved.
        return sp.getBoolean(PING_SETTING, true);
    }

    // save a new message count
    public void saveNewMessageCount(int newMessageCount) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(NEW_MESSAGE_COUNT, newMessageCount);
        editor.apply();
    }

    // retrieve the new message count
    public int getNewMessageCount() {
        return sp.getInt(NEW_MESSAGE_COUNT, 0);
    }

    public List<Category> getSelectedCategoryList() {
        String json = sp.getString(CATEGORY_LIST, null);
        List<Category> categories;

        // Both an absent key and the literal text "null" (what Gson writes for a null list) mean
        // no selection. Either case yields a fresh list of six default categories.
        if (json == null || json.equals("null")) {
            categories = new ArrayList<Category>();

            categories.add(new Category("Restaurants", "restaurants"));
            categories.add(new Category("Clubs", "clubs"));
            categories.add(new Category("Bars", "bars"));
            categories.add(new Category("Shopping", "shopping"));
            categories.add(new Category("Parking", "parking"));
            categories.add(new Category("Hotels", "hotels"));
        } else {
            // The anonymous TypeToken subclass keeps the generic ArrayList<Category> type, so Gson
            // builds Category objects rather than maps.
            Type type = new TypeToken<ArrayList<Category>>() {
            }.getType();
            Gson gson = new Gson();
            categories = gson.fromJson(json, type);
        }

        return categories;
    }

    public void setSelectedCategoriesList(List<Category> categories) {
        SharedPreferences.Editor editor = sp.edit();
        setSelectedCategoriesList(categories, editor);
        editor.apply();
    }

    /**
     * This only puts the JSON into the caller's editor; the caller must apply it, as both callers
     * do.
     */
    private void setSelectedCategoriesList(List<Category> categories, SharedPreferences.Editor editor) {
        Gson gson = new Gson();
        String json = gson.toJson(categories);
        editor.putString(CATEGORY_LIST, json);
    }
}
