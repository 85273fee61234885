/*
 * Test double for the report interface. Http() returns a new HttpTest whose create method ignores
 * the user id and the report and returns null in place of a Call.
 */
package com.quadelix.app.backend.test;

import com.quadelix.app.backend.request.http.report.IReportHttp;
import com.quadelix.app.model.Report;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Path;

public class ReportTest {

    public static HttpTest Http() {
        return new HttpTest();
    }

    public static class HttpTest implements IReportHttp {
        protected HttpTest() {}

        @Override
        public Call<Void> create(@Path("id") String user, @Body Report report) {
            return null;
        }
    }
}
