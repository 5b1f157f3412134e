/*
 * Holds whether an email exists; the Boolean may be null if the response omits it.
 */
package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;

public class CheckEmailResponse {

    @Expose
    public Boolean exists;

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

}
