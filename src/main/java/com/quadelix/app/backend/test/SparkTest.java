/*
 * Test double for the spark interface. Http() returns a new HttpTest with five methods for
 * listing, reading, updating, and posting a question or answer to a spark. All of them ignore
 * their arguments and return null instead of a Call.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.sparkd.ISparkHttp;
import com.quadelix.app.model.Sparkd;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class SparkTest {

    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements ISparkHttp {
        protected HttpTest() {}

        @Override
        public Call<List<Sparkd>> getSparks(@Query("level") Integer sparksLevel, @Query("status") String aStatus, @Query("limit") Integer take) {
            return null;
        }

        @Override
        public Call<Sparkd> getSpark(@Path("id") String sparkId) {
            return null;
        }

        @Override
        public Call<Sparkd> putSpark(@Path("id") String sparkId, @Body Sparkd spark) {
            return null;
        }

        @Override
        public Call<Sparkd> createQuestion(@Path("id") String sparkId, @Query("question") String question) {
            return null;
        }

        @Override
        public Call<Sparkd> createAnswer(@Path("id") String sparkId, @Query("answer") String answer) {
            return null;
        }
    }
}
