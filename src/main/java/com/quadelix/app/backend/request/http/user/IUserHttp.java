/*
 * Declares the Retrofit endpoints for user accounts: reading the current user, one user or a
 * filtered list, creating a user, liking or disliking one, uploading a voice message and updating
 * the current user. Three methods target PUT /users/me and differ only in the body they send.
 */
package com.quadelix.app.backend.request.http.user;

import com.quadelix.app.model.Like;
import com.quadelix.app.model.User;
import com.quadelix.app.model.UserData;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IUserHttp {

	

    @PUT("/users/me")
    Call<User> update(@Body User user);


    @PUT("/users/me")
    Call<User> updateLanguage(@Body User.Body user);


    /**
     * The part name closes Retrofit's name quote and adds a filename, so the part header reads
     * name="message"; filename="message.mp3".
     */
    @Multipart
    @PUT("/users/me/message")
    Call<User> uploadSound(
            @Part("message\"; filename=\"message.mp3\" ") RequestBody file
    );

    @POST("/users/{id}/like")
    Call<Like> like(
            @Path("id") String id
    );

    @POST("/users/{id}/dislike")
    Call<Like> dislike(@Path("id") String id);


    @PUT("/users/me")
    Call<User> update(@Body Map<String, Object> requestBodyValueChange);

    /**
     * A null argument leaves that parameter out of the query, because Retrofit skips null query
     * values.
     */
    @GET("/users")
    Call<List<User>> getUsers(@Query("appLanguage") String appLanguage,
                              @Query("gender") String gender,
                              @Query("minAge") String minAge,
                              @Query("maxAge") String maxAge
    );

    @GET("/users/{id}")
    Call<User> getUser(@Path("id") String id);

    @GET("/users/me")
    Call<User> me();


    @POST("/users")
    Call<User> create(@Body UserData user);




}
