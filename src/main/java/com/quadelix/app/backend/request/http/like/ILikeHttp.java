/*
 * Retrofit contract that posts a Like for the user whose id fills the {id} path segment.
 */
package com.quadelix.app.backend.request.http.like;

import com.quadelix.app.model.Like;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ILikeHttp {

    @POST("/users/{id}/like")
    Call<Like> create(@Path("id") String id, @Body Like like);
}
