/*
 * Test double for the authentication HTTP interface. Http() hands out a fresh HttpTest, and each
 * of its four methods returns null instead of a Call, so no request is made.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.auth.IAuthHttp;
import com.quadelix.app.model.AccessToken;
import com.quadelix.app.model.Auth;
import com.quadelix.app.model.base.Token;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;

public class AuthTest {
    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements IAuthHttp {
        protected HttpTest() {}

        /**
         * The parameter annotations repeat those of IAuthHttp, but nothing in this class reads
         * them, and the arguments are ignored.
         */
        @Override
        public Call<Auth> facebook(@Field("access_token") String token, @Field("client_id") String id,
                @Field("client_secret") String secretId) {
            return null;
        }

        @Override
        public Call<Auth> google(@Field("accessToken") String token, @Field("client_id") String id,
                @Field("client_secret") String secretId) {
            return null;
        }

        @Override
        public Call<Token> firebase() {
            return null;
        }

        @Override
        public Call<AccessToken> googleAccessToken(@Body RequestBody body) {
            return null;
        }
    }
}
