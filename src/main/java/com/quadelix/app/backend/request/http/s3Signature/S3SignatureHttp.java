/*
 * Runs a two-step upload of an audio file to S3 storage. create() asks the backend for an
 * S3Signature. The caller then passes that signature and a file to uploadToUri(), which PUTs the
 * file bytes directly to the signed URI. Both calls are enqueued through ResponseHttpCallback and
 * returned, so the caller can cancel them.
 */
package com.quadelix.app.backend.request.http.s3Signature;

import android.content.Context;
import android.util.Log;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.S3SignatureResponse;
import com.quadelix.app.backend.test.S3SignatureTest;
import com.quadelix.app.model.S3Signature;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.StringHelper;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class S3SignatureHttp extends RequestManager {

    private static final String TAG = S3SignatureHttp.class.getSimpleName();
    /**
     * Being final, it must be assigned by each constructor; the one-argument constructor sets it
     * to null.
     */
    private final String mBaseUrl;

    private Context mContext;

    public S3SignatureHttp(Context context) {
        this.mContext = context;
        mBaseUrl = null;

    }

    public S3SignatureHttp(Context context, String baseUrl) {
        this.mContext = context;
        this.mBaseUrl = baseUrl;
    }

    private static IS3SignatureHttp api(Context context) {
        return SessionManager.isTestMode() ? S3SignatureTest.Http() : getAsHttp(context).create(IS3SignatureHttp.class);
    }

    /**
     * Builds the proxy against a base URL given by the caller and does not check test mode.
     */
    private static IS3SignatureHttp api(Context context, String baseUrl) {
        return getAsHttp(context, baseUrl).create(IS3SignatureHttp.class);
    }

    /**
     * Must complete before uploadToUri(), because its S3Signature supplies the upload destination.
     */
    public Call<S3Signature> create(final S3SignatureResponse.Create listener) {
        Call<S3Signature> call = api(mContext).create();

        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<S3Signature>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, S3Signature s3Signature, String message) {
                listener.onCreateS3SignatureSuccess(s3Signature);
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onCreateS3SignatureFailed(error);
            }
        }, mContext));

        return call;
    }

    public Call<Void> uploadToUri(S3Signature s3Signature, File file, final S3SignatureResponse.Upload listener) {
        // Logs the whole signature, signed URI included, at debug level.
        Log.d(TAG, StringHelper.toString(s3Signature));

        Log.d(TAG, "uploadToUri: " + file.getPath());
        // Built from retrofit() rather than api(), so test mode is not consulted here. Because the
        // signed URI is absolute, passing it through @Url replaces the base URL entirely. The file
        // is streamed as the body with type audio/mpeg, which matches the explicit Content-Type
        // header. A missing or unreadable file is only reported once the request runs, through
        // onFailed, not at this line.
        Call<Void> call = retrofit()
                .create(IS3SignatureHttp.class)
                .upload(
                        "audio/mpeg",
                        s3Signature.getSignedUri(),
                        RequestBody.create(MediaType.parse("audio/mpeg"), file));

        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Void>() {
            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int status, Void jsonObject, String message) {
                // Only the fact of success is forwarded; the status and message are dropped.
                listener.onUploadS3SignatureSuccess();
            }

            @Override
            public void onFailed(ErrorResponse error) {
                listener.onUploadS3SignatureFailed(error);
            }
        }, mContext));

        return call;
    }
}
