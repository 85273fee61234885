/*
 * Test double for the Cloudinary signature interface. Http() returns a new HttpTest whose create
 * method and four upload overloads all ignore their arguments and return null. No signature is
 * produced and no upload takes place.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.cloudinarySignature.ICloudinarySignatureHttp;
import com.quadelix.app.model.CloudinarySignature;
import com.quadelix.app.model.base.Image;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class CloudinarySignatureTest {

    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements ICloudinarySignatureHttp {
        protected HttpTest() {}

        @Override
        public Call<CloudinarySignature> create(@Query("type") String type) {
            return null;
        }

        /**
         * The four overloads mirror the interface: separate multipart parts, plain form fields, a
         * whole CloudinarySignature body, and one prebuilt multipart part. Which stub runs depends
         * on the static types of the arguments, RequestBody or String, yet each one returns null
         * alike.
         */
        @Override
        public Call<Image> upload(@Url String url, @Part("api_key") RequestBody apiKey, @Part("public_id") RequestBody publicId, @Part("signature") RequestBody signature, @Part("timestamp") RequestBody timestamp, @Part("file\"; filename=\"image.png\" ") RequestBody file) {
            return null;
        }

        @Override
        public Call<Image> upload(@Url String url, @Field("api_key") String apiKey, @Field("public_id") String publicId, @Field("signature") String signature, @Field("timestamp") String timestamp, @Field("file") String file) {
            return null;
        }

        @Override
        public Call<Image> upload(@Url String url, @Body CloudinarySignature signature) {
            return null;
        }

        @Override
        public Call<Image> upload(@Part MultipartBody.Part file) {
            return null;
        }
    }
}
