/*
 * Reads a token from a nested data object; getData().getToken() throws a NullPointerException when
 * data is absent.
 */
package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;

public class AuthTokenResponse {

    @Expose
    Data data;

    public Data getData() { return data; }

    public class Data {
        @Expose
        String token;

        public String getToken() {
            return token;
        }
    }
}
