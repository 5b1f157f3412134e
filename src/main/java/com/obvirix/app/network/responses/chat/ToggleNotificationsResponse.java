/*
 * Reads the notification setting from a nested data object; Data's receives_notifications() gives
 * the flag, which stays false when the field is missing.
 */
package com.obvirix.app.network.responses.chat;

import com.google.gson.annotations.Expose;

public class ToggleNotificationsResponse {


    @Expose
    Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        @Expose
        boolean receives_notifications;

        public boolean receives_notifications() {
            return receives_notifications;
        }
    }
}
