package com.quadelix.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.quadelix.app.backend.request.http.cloudinarySignature.CloudinarySignatureHttp;

/**
 * Signed parameters for an image upload. uri is the absolute upload URL; id is the public id the
 * upload gets; time is the signed timestamp.
 */
public class CloudinarySignature {
    private String uri;
    private String apiKey;
    private String id;
    private String signature;
    private String time;

    public String getUri() {
        return uri;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getId() {
        return id;
    }

    public String getSignature() {
        return signature;
    }

    public String getTime() {
        return time;
    }

    public static CloudinarySignatureHttp asHttp(Context context) {
        return new CloudinarySignatureHttp(context);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
