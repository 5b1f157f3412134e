/*
 * Carries the single email address that a password reset request sends.
 */
package com.obvirix.app.network.requests;

import com.google.gson.annotations.Expose;

public class ResetPasswordRequest {

    @Expose
    String email;

    public ResetPasswordRequest(String email) {
        this.email = email;
    }
}
