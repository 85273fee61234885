/*
 * Before each request goes out, the session's bearer token can be put in the Authorization header.
 * The exchange is then handed to OkHttp's own logging interceptor, set to this instance's level.
 * That interceptor gets a wrapping chain whose request() returns the authorised request and whose
 * proceed and connection forward to the real chain, so the request it logs is the request it
 * sends. Log lines go to Logcat at debug level. setLevel and removeBearer return this so calls can
 * be chained, and the constructor keeps no Context.
 */
package com.quadelix.app.backend.request.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.constant.Key;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the session's bearer token to each request (unless removeBearer(true)) and logs the
 * exchange at the set level through OkHttp's logging interceptor. The default level is NONE.
 */
public class HttpLoggingInterceptor implements Interceptor {

    private static final String TAG = HttpLoggingInterceptor.class.getSimpleName();

    /**
     * These names must match OkHttp's Level constants one for one, because intercept maps between
     * them by name with valueOf, and an unmatched name would throw IllegalArgumentException.
     */
    public enum Level {NONE, BASIC, HEADERS, BODY}

    private Level mLevel = Level.NONE;
    private boolean mRemoveBearer = false;

    public HttpLoggingInterceptor(Context context) {
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        mLevel = level;
        return this;
    }

    public HttpLoggingInterceptor removeBearer(boolean removeBearer) {
        mRemoveBearer = removeBearer;
        return this;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {
        Request request = chain.request();
        if (!mRemoveBearer) {
            String token = SessionManager.getInstance().getToken();
            // A null or empty token leaves the header unset instead of sending the prefix alone.
            if (!TextUtils.isEmpty(token))
                request = request.newBuilder().header(Key.AUTHORIZATION, Key.BEARER + token).build();
        }
        // A new logging interceptor is built on every call, so a later setLevel takes effect from
        // the next request.
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor(
                new okhttp3.logging.HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                        Log.d(TAG, message);
                    }
                });
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(mLevel.name()));
        // The logger sees and sends the authorised request.
        final Request authorised = request;
        return logging.intercept(new Chain() {
            @Override
            public Request request() {
                return authorised;
            }

            @Override
            public Response proceed(Request request) throws IOException {
                // Forwards whatever request the logging interceptor passes on, which is the
                // authorised one it was given.
                return chain.proceed(request);
            }

            @Override
            public Connection connection() {
                // The real chain's connection, so connection details in the log describe the
                // actual socket.
                return chain.connection();
            }
        });
    }
}
