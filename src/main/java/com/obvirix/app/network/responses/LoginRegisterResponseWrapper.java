/*
 * Wraps the login or register payload under data; the constructor sets it directly, and the setter
 * can replace it later.
 */
package com.obvirix.app.network.responses;

import com.google.gson.annotations.Expose;

public class LoginRegisterResponseWrapper {

    @Expose
    public LoginRegisterResponse data;

    public LoginRegisterResponseWrapper(LoginRegisterResponse data) {
        this.data = data;
    }

    public LoginRegisterResponse getData() {
        return data;
    }

    public void setData(LoginRegisterResponse data) {
        this.data = data;
    }
}
