/*
 * Submits a report about a user and tells a listener how it went. api() chooses the ReportTest
 * stub or a Retrofit proxy depending on test mode. create() enqueues the call through a
 * ResponseHttpCallback and also returns it.
 */
package com.quadelix.app.backend.request.http.report;

import android.content.Context;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.ReportResponse;
import com.quadelix.app.backend.test.ReportTest;
import com.quadelix.app.model.Report;
import com.quadelix.app.util.SessionManager;

import retrofit2.Call;

public class ReportHttp extends RequestManager {

    private static final String TAG = ReportHttp.class.getSimpleName();

    private Context mContext;

    public ReportHttp(Context context) {
        this.mContext = context;
    }

    private static IReportHttp api(Context context) {
        return SessionManager.isTestMode() ? ReportTest.Http() : getAsHttp(context).create(IReportHttp.class);
    }

    /**
     * The returned Call is already enqueued, so a caller may cancel() it but must not enqueue or
     * execute it again, which Retrofit rejects.
     */
    public Call create(Report report, String id, final ReportResponse.CreateReport listener) {
        // The argument order differs: this method takes (report, id), while the service takes (id,
        // report).
        Call<Void> call = api(mContext).create(id, report);

        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Void>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, Void t, String message) {
                listener.onCreateReportSuccess();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onCreateReportFailed(error);
            }
        }, mContext));

        return call;
    }
}
