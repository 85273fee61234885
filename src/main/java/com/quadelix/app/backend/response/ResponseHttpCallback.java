/*
 * Adapts a Retrofit Callback to one of two listener styles: RequestCallback gets the body, and
 * RequestAllCallback also gets the values of chosen response headers. Success goes to response,
 * 401 or 403 to unauthorized, and any other status, a null response or a network error to
 * onFailed. A cancelled call reaches no listener.
 */
package com.quadelix.app.backend.response;

import android.content.Context;
import android.util.Log;

import com.quadelix.app.backend.response.listener.BaseResponse;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.util.constant.ErrorUtils;

import java.util.ArrayList;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResponseHttpCallback<T> implements Callback<T> {

	private static final String TAG = ResponseHttpCallback.class.getSimpleName();
	/**
	 * Names of the headers to read for RequestAllCallback, and empty for the RequestCallback
	 * constructor.
	 */
	private final String[] mKeyHeader;

	public interface RequestCallback<T> extends BaseResponse {
		void response(int code, T data, String message);

		void onFailed(ErrorResponse errorResponse);


	}

	public interface RequestAllCallback<T> extends BaseResponse {
		void response(int code, ArrayList<String> headers,T data, String message);
		void onFailed(ErrorResponse errorResponse);
	}

	private final RequestCallback<T> mRequestCallbacks;
	private final RequestAllCallback<T> mRequestAllCallbacks;
	private final Context mContext;

	public ResponseHttpCallback(RequestCallback<T> requestCallbacks, Context context) {
		this.mRequestCallbacks = requestCallbacks;
		this.mRequestAllCallbacks = null;
		this.mContext = context;
		this.mKeyHeader = new String[0];
	}

	public ResponseHttpCallback(RequestAllCallback<T> requestCallbacks,String [] keyHeader, Context context) {
		this.mRequestCallbacks = null;
		this.mRequestAllCallbacks = requestCallbacks;
		this.mContext = context;
		this.mKeyHeader = keyHeader;
	}

	/**
	 * Each constructor sets exactly one listener, so a null mRequestCallbacks means the header
	 * variant. Values follow key order, with null for a header that is missing: keys ["X","Y"]
	 * with only Y present give [null, Y's value].
	 */
	private void response(int code, T data, String message, Headers headers) {

		if (mRequestCallbacks == null) {
			ArrayList<String> values = new ArrayList<>();
			for (String key : mKeyHeader)
				values.add(headers.get(key));
			mRequestAllCallbacks.response(code, values,data, message);
		}
		else
			mRequestCallbacks.response(code, data, message);


	}

	private void unauthorized() {
		if (mRequestCallbacks == null) mRequestAllCallbacks.unauthorized();
		else mRequestCallbacks.unauthorized();


	}

	@Override
	public void onResponse(Call<T> call, Response<T> response) {
		if (response != null) {
			String url = "";
			if (response.raw().networkResponse() != null) {
				url = response.raw().networkResponse().request().url().url().toString();
			}
			Log.i(TAG, url + " STATUS:" + response.code() + " - " + response.message());
			Log.d(TAG, "BODY: " + (response.body() != null ? response.body().toString() : "void"));
			// Checked before isSuccessful, so 401 and 403 never reach onFailed.
			if (response.code() == 401 || response.code() == 403) {
				unauthorized();
				return;
			}
			else if (response.isSuccessful()) {
				response(response.code(), response.body(), response.message(), response.headers());
				return;
			}

		}
		// Reached for a null response or any status that is not 2xx, 401 or 403.
		ErrorResponse error = ErrorUtils.parseError(response);
		onFailed(error);


	}

	private void onFailed(ErrorResponse error) {
		// Replaces a null parse result with an empty ErrorResponse, so listeners never get null.
		if (error == null) error = new ErrorResponse();
		Log.e(TAG, "onFailed: " + StringHelper.toString(error));
		if (mRequestCallbacks != null) mRequestCallbacks.onFailed(error);
		if (mRequestAllCallbacks != null) mRequestAllCallbacks.onFailed(error);
	}

	@Override
	public void onFailure(Call<T> call, Throwable t) {
		Log.e(TAG, "URL: " + call.request().url().url().getPath() + " - Throwable = " + (t != null ? StringHelper.toString(t) + " " : "null"));
		// A cancelled call reports nothing, so a caller that cancels must not wait for a callback.
		// Other network errors arrive as an empty ErrorResponse.
		if (!call.isCanceled()) onFailed(new ErrorResponse());
	}
}
