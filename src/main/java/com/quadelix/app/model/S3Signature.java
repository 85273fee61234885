package com.quadelix.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.quadelix.app.backend.request.http.s3Signature.S3SignatureHttp;

/**
 * signedUri is the absolute URL the file is PUT to; uri is the public URL of the stored file.
 */
public class S3Signature {
    private String uri;
    private String signedUri;

    public String getUri() {
        return uri;
    }

    public String getSignedUri() {
        return signedUri;
    }

    public static S3SignatureHttp asHttp(Context context) {
        return new S3SignatureHttp(context);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
