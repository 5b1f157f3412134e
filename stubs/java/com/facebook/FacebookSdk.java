/*
 * Stand-in for FacebookSdk of the Facebook Android SDK. Sign-in services are not rebuilt here: the
 * stand-in signs in one identity given by Java system properties (see LoginButton), so it needs no
 * initialisation.
 */
package com.facebook;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return true;
    }
}
