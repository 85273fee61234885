/*
 * Retrofit contract for sparkd resources: list, fetch, replace, and add a question or an answer.
 * These paths have no leading slash, so they resolve under the base URL's path, whereas
 * "/languages" resolves from the host root.
 */
package com.quadelix.app.backend.request.http.sparkd;

import com.quadelix.app.model.Sparkd;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ISparkHttp {

    /**
     * Retrofit omits any query parameter whose value is null.
     */
    @GET("sparkds")
    Call<List<Sparkd>> getSparks(@Query("level") Integer level, @Query("status") String status, @Query("limit") Integer limit);

    @GET("sparkds/{id}")
    Call<Sparkd> getSpark(@Path("id") String id);

    @PUT("sparkds/{id}")
    Call<Sparkd> putSpark(@Path("id") String id, @Body Sparkd spark);

    /**
     * Sent as a form-encoded body; a null field is left out.
     */
    @FormUrlEncoded
    @POST("sparkds/{id}/questions")
    Call<Sparkd> createQuestion(@Path("id") String id, @Field("question") String question);

    @FormUrlEncoded
    @POST("sparkds/{id}/answers")
    Call<Sparkd> createAnswer(@Path("id") String id, @Field("answer") String answer);
}
