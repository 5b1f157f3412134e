/*
 * Stand-in for LoginManager of the Facebook Android SDK. The stand-in sign-in keeps no session, so
 * logging out leaves nothing to clear.
 */
package com.facebook.login;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void logOut() {
    }
}
