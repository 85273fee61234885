package com.quadelix.app.model.base;

import com.google.gson.Gson;

/**
 * Result of an image upload. url contains "upload", where User inserts its size segment.
 */
public class Image {
    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
