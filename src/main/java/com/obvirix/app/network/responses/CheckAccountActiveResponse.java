/*
 * Holds the server's authorized flag; as a Boolean it stays null when the response omits the
 * field.
 */
package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;

public class CheckAccountActiveResponse {

    @Expose
    public Boolean authorized;

    public Boolean getAuthorized() {
        return authorized;
    }

    public void setAuthorized(Boolean authorized) {
        this.authorized = authorized;
    }

}
