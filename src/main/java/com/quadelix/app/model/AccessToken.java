package com.quadelix.app.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the Google OAuth token endpoint, whose keys are snake_case.
 */
public class AccessToken {
    @SerializedName("access_token")
    public String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
