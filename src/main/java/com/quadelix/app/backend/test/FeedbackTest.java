/*
 * Test double for the feedback interface. Http() returns a new HttpTest whose create method
 * ignores the feedback and returns null in place of a Call.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.feedback.IFeedbackHttp;
import com.quadelix.app.model.Feedback;

import retrofit2.Call;
import retrofit2.http.Body;

public class FeedbackTest {

    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements IFeedbackHttp {
        protected HttpTest() {}

        @Override
        public Call<Void> create(@Body Feedback feedback) {
            return null;
        }
    }
}
