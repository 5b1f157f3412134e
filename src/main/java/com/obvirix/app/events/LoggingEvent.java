package com.obvirix.app.events;

import android.os.Bundle;

public class LoggingEvent {

    public LoggingEvent() {
    }

    /**
     * Builds the standard screen name and screen class parameters for an analytics event
     */
    public Bundle setupFirebaseEvent(String screenName, String screenClass) {
        // A new Bundle is built on every call; the keys match Firebase Analytics' screen_name and
        // screen_class parameters.
        Bundle eventParameters = new Bundle();

        eventParameters.putString("screen_name", screenName);
        eventParameters.putString("screen_class", screenClass);
        return eventParameters;
    }


}
