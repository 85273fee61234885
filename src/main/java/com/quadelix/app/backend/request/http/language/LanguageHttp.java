/*
 * Fetches the available languages and hands them to a listener. api() returns the LanguageTest
 * stub in test mode or a Retrofit proxy from getAsHttp(context) otherwise. get() enqueues the
 * request and wraps the listener in a ResponseHttpCallback that sends success and failure to
 * separate listener methods.
 */
package com.quadelix.app.backend.request.http.language;

import android.content.Context;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.LanguageResponse;
import com.quadelix.app.backend.test.LanguageTest;
import com.quadelix.app.model.Language;
import com.quadelix.app.util.SessionManager;

import java.util.ArrayList;

public class LanguageHttp extends RequestManager {

    private static final String TAG = LanguageHttp.class.getSimpleName();

    private Context mContext;

    public LanguageHttp(Context context) {
        this.mContext = context;
    }

    private static ILanguageHttp api(Context context) {
        return SessionManager.isTestMode() ? LanguageTest.Http() : getAsHttp(context).create(ILanguageHttp.class);
    }

    public void get(final LanguageResponse.Get listener) {
        api(mContext).get().enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<ArrayList<Language>>() {
            // The body is empty, so an unauthorized result reaches neither listener method.
            @Override
            public void unauthorized() {

            }

            @Override
            public void response(int status, ArrayList<Language> languages, String message) {
                // The list is forwarded exactly as the callback delivers it; no filtering or
                // sorting happens here.
                listener.onGetLanguageSuccess(languages);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onGetLanguageFailed(error);
            }
        }, mContext));
    }
}
