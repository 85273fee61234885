/*
 * Client for the sparkd endpoints that turns each backend call into a listener callback. api()
 * returns the SparkTest stub in test mode or a Retrofit proxy from getAsHttp(context) otherwise.
 * Each public method builds one request, enqueues it, and wraps its listener in a
 * ResponseHttpCallback whose three hooks map to the listener's unauthorized, success and failed
 * methods. Nothing is returned, so callers cannot cancel these requests.
 */
package com.quadelix.app.backend.request.http.sparkd;

import android.content.Context;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.SparkResponse;
import com.quadelix.app.backend.test.SparkTest;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.base.SparkFilter;
import com.quadelix.app.util.SessionManager;

import java.util.List;

public class SparkHttp extends RequestManager {

    private static final String TAG = SparkHttp.class.getSimpleName();

    private Context mContext;

    public SparkHttp(Context context) {
        this.mContext = context;
    }

    private static ISparkHttp api(Context context) {
        return SessionManager.isTestMode() ? SparkTest.Http() : getAsHttp(context).create(ISparkHttp.class);
    }

    /**
     * The filter, its level and its status must be non-null, because getValue() is called on each.
     * A null value or limit is dropped from the query. For example, with a level value of 2, a
     * status value S and a null limit, the request is sparkds?level=2&status=S.
     */
    public void getSparks(SparkFilter filter, final SparkResponse.GetSparks listener) {
        api(mContext).getSparks(filter.getLevel().getValue(), filter.getStatus().getValue(), filter.getLimit()).enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<List<Sparkd>>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, List<Sparkd> sparkds, String message) {
                // The list is forwarded exactly as received.
                listener.onGetSparkSuccess(sparkds);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onGetSparkFailed(error);
            }
        }, mContext));
    }

    /**
     * Fetches one sparkd by id, and the listener receives the object the server returns.
     */
    public void getSpark(String id, final SparkResponse.GetSpark listener) {
        api(mContext).getSpark(id).enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Sparkd>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, Sparkd sparkd, String message) {
                listener.onGetSparkSuccess(sparkd);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onGetSparkFailed(error);
            }
        }, mContext));
    }

    /**
     * dialogId fills the {id} path segment and spark is sent whole as the PUT body; the listener
     * gets the Sparkd from the server's reply.
     */
    public void putSpark(String dialogId, Sparkd spark, final SparkResponse.UpdateSpark listener) {
        api(mContext).putSpark(dialogId, spark).enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Sparkd>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, Sparkd sparkd, String message) {
                listener.onUpdateSparkSuccess(sparkd);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onUpdateSparkFailed(error);
            }
        }, mContext));
    }

    /**
     * Only sparkd.getId() is read from the argument; the question text is posted as the form field
     * question.
     */
    public void createQuestion(Sparkd sparkd, String question, final SparkResponse.CreateQuestion listener) {
        api(mContext).createQuestion(sparkd.getId(), question).enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Sparkd>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, Sparkd sparkd, String message) {
                // This sparkd is the response parameter, which shadows the method argument of the
                // same name, so it is the server's reply.
                listener.onCreateQuestionSuccess(sparkd);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onCreateQuestionFailed(error);
            }
        }, mContext));
    }

    /**
     * Same flow as createQuestion, posting the text as the form field answer for sparkd.getId().
     */
    public void createAnswer(Sparkd sparkd, String answer, final SparkResponse.CreateAnswer listener) {
        api(mContext).createAnswer(sparkd.getId(), answer).enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Sparkd>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, Sparkd sparkd, String message) {
                // Again this is the server's reply, not the Sparkd that was passed in.
                listener.onCreateAnswerSuccess(sparkd);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onCreateAnswerFailed(error);
            }
        }, mContext));
    }
}
