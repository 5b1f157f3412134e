/*
 * Stand-in for Places of the Google Places SDK (com.google.android.libraries.places), which no
 * registry here serves. Its client answers from the place list shipped in stubs/resources/places.json.
 * As the SDK does, it makes no client until initialize has been given an API key.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("Places needs an API key");
        }
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }

    public static PlacesClient createClient(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Places must be initialized before a client is created");
        }
        return new PlacesClient();
    }
}
