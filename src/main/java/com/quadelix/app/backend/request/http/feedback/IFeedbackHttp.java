/*
 * Retrofit contract that posts feedback, serializing the Feedback object as the request body.
 */
package com.quadelix.app.backend.request.http.feedback;

import com.quadelix.app.model.Feedback;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IFeedbackHttp {

    @POST("/users/feedback")
    Call<Void> create(@Body Feedback feedback);
}
