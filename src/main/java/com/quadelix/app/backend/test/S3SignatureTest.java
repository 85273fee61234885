/*
 * Test double for the S3 signature interface. Http() returns a new HttpTest. Its create method
 * returns null instead of a signature call, and upload ignores its content type, URL and file body
 * and also returns null.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.s3Signature.IS3SignatureHttp;
import com.quadelix.app.model.S3Signature;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Url;

public class S3SignatureTest {

    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements IS3SignatureHttp {
        protected HttpTest() {}

        @Override
        public Call<S3Signature> create() {
            return null;
        }

        @Override
        public Call<Void> upload(@Header("Content-Type") String contentType, @Url String url, @Body RequestBody file) {
            return null;
        }
    }
}
