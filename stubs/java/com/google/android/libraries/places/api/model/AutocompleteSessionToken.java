/*
 * Stand-in for AutocompleteSessionToken of the Google Places SDK. The stand-in client bills no
 * sessions, so a token carries nothing.
 */
package com.google.android.libraries.places.api.model;

public final class AutocompleteSessionToken {

    private AutocompleteSessionToken() {
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken();
    }
}
