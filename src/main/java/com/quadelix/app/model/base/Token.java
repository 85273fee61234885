package com.quadelix.app.model.base;

import com.google.gson.Gson;

/**
 * Custom token for the Firebase sign-in.
 */
public class Token {
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
