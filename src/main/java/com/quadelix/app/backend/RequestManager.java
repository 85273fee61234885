/*
 * Builds Retrofit instances for the backend API, each with its own OkHttp client, Gson body
 * conversion and 30-second connect and read timeouts. Every call goes through a subclass of the
 * logging interceptor. Nothing is cached, so each call to getAsHttp or retrofit creates a fresh
 * client and Retrofit. The three builders differ only in base URL, in the context handed to the
 * interceptor, and in how that interceptor is configured.
 */
package com.quadelix.app.backend;

import android.content.Context;

import com.quadelix.app.R;
import com.quadelix.app.backend.request.http.HttpLoggingInterceptor;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SparkApp;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {
    private final static String TAG = RequestManager.class.getSimpleName();
    private static String mToken;
    private static boolean isAfterReconnect = false;
    private static boolean isVerify = false;


    /**
     * Uses the url_api_current string resource as the base URL and sets the interceptor to BODY
     * level. The caller's context goes to the interceptor.
     */
    protected static Retrofit getAsHttp(Context baseContext) {
        MyInterceptorRetrofit loggingInterceptor = new MyInterceptorRetrofit(baseContext);
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ResourceUtils.getString(R.string.url_api_current))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Takes the base URL from the caller, and Retrofit throws IllegalArgumentException unless it
     * ends in "/". This builder never calls setLevel, so the interceptor keeps the level it was
     * constructed with.
     */
    protected static Retrofit getAsHttp(Context baseContext, String baseUrl) {
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(new MyInterceptorRetrofit(baseContext))
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    /**
     * Public entry point that uses the application context instead of a caller's. Otherwise it
     * matches getAsHttp(Context), except that it also calls removeBearer(true) on the interceptor.
     */
    public static Retrofit retrofit() {
        MyInterceptorRetrofit loggingInterceptor = new MyInterceptorRetrofit(SparkApp.getAppContext());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.removeBearer(true);
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(ResourceUtils.getString(R.string.url_api_current))
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient)
                .build();
    }

    private static class MyInterceptorRetrofit extends HttpLoggingInterceptor {

        public MyInterceptorRetrofit(Context context) {
            super(context);
        }

        /**
         * Delegates straight to HttpLoggingInterceptor, so this subclass adds no request handling
         * of its own.
         */
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            return super.intercept(chain);
        }
    }


}
