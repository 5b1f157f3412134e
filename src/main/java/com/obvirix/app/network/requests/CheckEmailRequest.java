/*
 * Carries one email for an email check, set after construction through setEmail.
 */
package com.obvirix.app.network.requests;

import com.google.gson.annotations.Expose;

public class CheckEmailRequest {

    @Expose
    String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
