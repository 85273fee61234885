/*
 * Declares the Retrofit authentication endpoints: form-encoded Facebook and Google token exchanges
 * that return Auth, a body-less request for a Firebase custom token, and a token request that
 * posts a raw RequestBody.
 */
package com.quadelix.app.backend.request.http.auth;

import com.quadelix.app.model.AccessToken;
import com.quadelix.app.model.Auth;
import com.quadelix.app.model.base.Token;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface IAuthHttp {

    /**
     * Each path begins with a slash, so Retrofit resolves it against the host root and drops any
     * path in the base URL.
     */
    @FormUrlEncoded
    @POST("/auth")
    public Call<Auth> facebook(
            @Field("access_token") String accessToken,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret
    );

    @FormUrlEncoded
    @POST("/auth/google")
    public Call<Auth> google(
            @Field("access_token") String accessToken,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret
    );

    @POST("/firebase-token")
    public Call<Token> firebase();

    @POST("/oauth2/v4/token")
    public Call<AccessToken> googleAccessToken(@Body RequestBody request);
}
