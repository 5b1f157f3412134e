/*
 * Wraps the saved-venue result held under the response's data field, with getter and setter.
 */
package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;

public class SaveVenueResponse {

    @Expose
    public SaveVenueResponseData data;

    public SaveVenueResponseData getData() {
        return data;
    }

    public void setData(SaveVenueResponseData data) {
        this.data = data;
    }
}
