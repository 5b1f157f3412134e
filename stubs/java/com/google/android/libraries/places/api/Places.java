/*
 * Stand-in for Places of the Google Places SDK (com.google.android.libraries.places), which no
 * registry here serves. Its client answers from the place list shipped in stubs/resources/places.json.
 */
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private Places() {
    }

    public static PlacesClient createClient(Context context) {
        return new PlacesClient();
    }
}
