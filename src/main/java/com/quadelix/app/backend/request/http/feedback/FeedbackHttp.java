/*
 * Sends user feedback to the backend and reports the outcome through a listener. api() picks the
 * service: the FeedbackTest stub when SessionManager reports test mode, otherwise a Retrofit proxy
 * built from getAsHttp(context). create() enqueues the call and wraps the listener in a
 * ResponseHttpCallback, whose unauthorized, response and onFailed hooks each map to one listener
 * method.
 */
package com.quadelix.app.backend.request.http.feedback;

import android.content.Context;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.FeedbackResponse;
import com.quadelix.app.backend.test.FeedbackTest;
import com.quadelix.app.model.Feedback;
import com.quadelix.app.util.SessionManager;

public class FeedbackHttp extends RequestManager {

    private static final String TAG = FeedbackHttp.class.getSimpleName();

    private Context mContext;

    public FeedbackHttp(Context context) {
        this.mContext = context;
    }

    /**
     * The service is resolved again on every call, so a change of test mode takes effect with the
     * next request.
     */
    private static IFeedbackHttp api(Context context) {
        return SessionManager.isTestMode() ? FeedbackTest.Http() : getAsHttp(context).create(IFeedbackHttp.class);
    }

    public void create(Feedback feedback, final FeedbackResponse.CreateFeedback listener) {
        api(mContext).create(feedback).enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Void>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, Void t, String message) {
                // The body type is Void, so success carries no data and the status and message are
                // not passed on.
                listener.onCreateFeedbackSuccess();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onCreateFeedbackFailed(error);
            }
        }, mContext));
    }
}
