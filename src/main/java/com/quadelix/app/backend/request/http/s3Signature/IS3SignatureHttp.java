/*
 * Retrofit contract for S3 uploads: one call asks the backend for a signed URI, and the other PUTs
 * a raw body to whatever absolute URL is passed through @Url.
 */
package com.quadelix.app.backend.request.http.s3Signature;

import com.quadelix.app.model.S3Signature;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface IS3SignatureHttp {

    @POST("/s3-signed-uris")
    Call<S3Signature> create();

    @PUT
    Call<Void> upload(@Header("Content-Type") String contentType, @Url String urlFile, @Body RequestBody requestBody);
}
