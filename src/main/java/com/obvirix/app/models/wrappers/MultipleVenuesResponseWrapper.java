/*
 * Holds the data payload of a multiple-venues response as one MultipleVenuesResponseWrapperData
 * object, which @Expose makes visible to Gson.
 */
package com.obvirix.app.models.wrappers;

import com.google.gson.annotations.Expose;

public class MultipleVenuesResponseWrapper {
    @Expose
    public MultipleVenuesResponseWrapperData data;

    public MultipleVenuesResponseWrapperData getData() {
        return data;
    }

    public void setData(MultipleVenuesResponseWrapperData data) {
        this.data = data;
    }
}
