/*
 * Gives Gson a shape for a reply; error stays null when the parsed JSON has no error object.
 */
package com.obvirix.app.models;

import com.google.gson.annotations.Expose;

public class ConnectFacebookResponse {

    @Expose
    public ConnectFacebookResponseError error;

    /**
     * Inner, non-static class whose only field is the message text.
     */
    public class ConnectFacebookResponseError {

        @Expose
        public String message;
    }
}
