package com.quadelix.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.quadelix.app.backend.request.http.auth.AuthHttp;

/**
 * Session returned by the auth endpoints and stored by SessionManager. A null user means the
 * account is new.
 */
public class Auth {
    private String token;
    private User user;

    public Auth() {
    }

    public Auth(String token, User user) {
        this.token = token;
        this.user = user;
    }

    public String getToken() {
        return token;
    }

    public User getUser() {
        return user;
    }

    public static AuthHttp asHttp(Context context) {
        return new AuthHttp(context);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
