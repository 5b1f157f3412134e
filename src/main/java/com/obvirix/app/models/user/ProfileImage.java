package com.obvirix.app.models.user;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ProfileImage implements Serializable {

    @Expose
    private String filename;

    @Expose
    private String path;

    public ProfileImage(String filename, String path) {
        this.filename = filename;
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
