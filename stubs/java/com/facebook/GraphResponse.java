/*
 * Stand-in for GraphResponse of the Facebook Android SDK. The app reads the answer from the
 * JSONObject handed beside it, so it carries nothing.
 */
package com.facebook;

public class GraphResponse {

    GraphResponse() {
    }
}
