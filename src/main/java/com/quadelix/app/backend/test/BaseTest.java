/*
 * asHttp returns an anonymous Call. Its execute and enqueue both build the response at once from
 * the captured success flag and data. enqueue calls onResponse on the caller's thread before it
 * returns and never calls onFailure. cancel only sets a flag and does not stop the response.
 */
package com.quadelix.app.backend.test;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds Calls that answer at once, without network: data with 200, or an empty JSON error with
 * 500 when success is false.
 */
public class BaseTest<T> {

    public Call<T> asHttp(final boolean success, final T data) {
        return new Call<T>() {
            private boolean executed;
            private boolean canceled;

            // Each call builds a new Response, so executing twice is allowed and gives the same
            // outcome.
            private Response<T> response() {
                executed = true;
                return success ? Response.success(data)
                        : Response.<T>error(500, ResponseBody.create(MediaType.parse("application/json"), "{}"));
            }

            @Override
            public Response<T> execute() throws IOException {
                return response();
            }

            @Override
            public void enqueue(Callback<T> callback) {
                callback.onResponse(this, response());
            }

            @Override
            public boolean isExecuted() {
                return executed;
            }

            @Override
            public void cancel() {
                canceled = true;
            }

            @Override
            public boolean isCanceled() {
                return canceled;
            }

            @Override
            public Call<T> clone() {
                // The clone has the same outcome but fresh executed and canceled flags.
                return asHttp(success, data);
            }

            @Override
            public Request request() {
                // A fixed localhost request, because Call.request() must return one; nothing sends
                // it.
                return new Request.Builder().url("http://localhost/").build();
            }
        };
    }
}
