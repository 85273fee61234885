/*
 * Holds a context and resolves the like service, choosing the LikeTest stub when SessionManager is
 * in test mode and a Retrofit proxy built by getAsHttp otherwise.
 */
package com.quadelix.app.backend.request.http.like;

import android.content.Context;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.test.LikeTest;
import com.quadelix.app.util.SessionManager;

public class LikeHttp extends RequestManager {

    private static final String TAG = LikeHttp.class.getSimpleName();

    private Context mContext;

    public LikeHttp(Context context) {
        this.mContext = context;
    }

    private static ILikeHttp api(Context context) {
        return SessionManager.isTestMode() ? LikeTest.Http() : getAsHttp(context).create(ILikeHttp.class);
    }
}
