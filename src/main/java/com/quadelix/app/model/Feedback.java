/*
 * Holds a feedback title and description that Gson turns into a JSON body from the private fields,
 * and asHttp gives the FeedbackHttp client that sends it.
 */
package com.quadelix.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.quadelix.app.backend.request.http.feedback.FeedbackHttp;

public class Feedback {
    private String title;
    private String description;

    public Feedback(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public static FeedbackHttp asHttp(Context context) {
        return new FeedbackHttp(context);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
