/*
 * Retrofit contract that posts a Report against the user whose id fills the {id} path segment.
 */
package com.quadelix.app.backend.request.http.report;

import com.quadelix.app.model.Report;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface IReportHttp {

    @POST("/users/{id}/report")
    Call<Void> create(@Path("id") String id, @Body Report report);
}
