/*
 * Retrofit declarations for getting an upload signature and for several upload forms: a bare
 * multipart part, a signed multipart upload, a serialized CloudinarySignature body and a signed
 * form-encoded upload.
 */
package com.quadelix.app.backend.request.http.cloudinarySignature;

import com.quadelix.app.model.CloudinarySignature;
import com.quadelix.app.model.base.Image;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ICloudinarySignatureHttp {

    @FormUrlEncoded
    @POST("/cloudinary-signatures")
    Call<CloudinarySignature> create(@Field("type") String type);

    /**
     * The relative path "upload" resolves against the base URL's path, unlike the slash-prefixed
     * path of create.
     */
    @Multipart
    @POST("upload")
    Call<Image> upload(@Part MultipartBody.Part file);

    /**
     * The file part name carries a filename, so the part header reads name="file";
     * filename="image.png" and the server receives the part as a file upload.
     */
    @Multipart
    @POST
    Call<Image> upload(
            @Url String uri,
            @Part("api_key") RequestBody apiKey,
            @Part("public_id") RequestBody publicId,
            @Part("signature") RequestBody signature,
            @Part("timestamp") RequestBody timestamp,
            @Part("file\"; filename=\"image.png\" ") RequestBody file
    );

    @POST
    Call<Image> upload(@Url String uri, @Body CloudinarySignature cloudinarySignature);

    @FormUrlEncoded
    @POST
    Call<Image> upload(
            @Url String uri,
            @Field("api_key") String apiKey,
            @Field("public_id") String id,
            @Field("signature") String signature,
            @Field("timestamp") String time,
            @Field("file") String filename
    );

}
