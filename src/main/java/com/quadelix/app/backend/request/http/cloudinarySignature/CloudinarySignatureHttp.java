/*
 * Gets a signed upload signature from the backend, then uploads a file to the URI that the
 * signature names. create posts the requested type and hands the CloudinarySignature to the
 * listener. Either uploadToUri overload then builds a Retrofit service whose base URL is that URI,
 * and sends the api key, public id, signature and timestamp along with the file. All three calls
 * enqueue asynchronously, return the enqueued Call and map success, failure and unauthorized onto
 * the listener.
 */
package com.quadelix.app.backend.request.http.cloudinarySignature;

import android.content.Context;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.CloudinarySignatureResponse;
import com.quadelix.app.backend.test.CloudinarySignatureTest;
import com.quadelix.app.model.CloudinarySignature;
import com.quadelix.app.model.base.Image;
import com.quadelix.app.util.SessionManager;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class CloudinarySignatureHttp extends RequestManager {

    private static final String TAG = CloudinarySignatureHttp.class.getSimpleName();
    private final String mBaseUrl;
    private Context mContext;

    public CloudinarySignatureHttp(Context context) {
        mContext = context;
        mBaseUrl = null;
    }

    public CloudinarySignatureHttp(Context context, String baseUrl) {
        mContext = context;
        mBaseUrl = baseUrl;
    }

    /**
     * Test mode swaps in CloudinarySignatureTest.Http(). The base-URL overload below has no such
     * check, so uploads always use a real Retrofit service.
     */
    private static ICloudinarySignatureHttp api(Context context) {
        if (SessionManager.isTestMode())
            return CloudinarySignatureTest.Http();
        else
            return getAsHttp(context).create(ICloudinarySignatureHttp.class);
    }

    private static ICloudinarySignatureHttp api(Context context, String baseUrl) {
        return getAsHttp(context, baseUrl).create(ICloudinarySignatureHttp.class);
    }

    /**
     * The type goes out as the form field "type", and the returned signature supplies everything
     * uploadToUri needs.
     */
    public Call<CloudinarySignature> create(String type, final CloudinarySignatureResponse.Create listener) {
        Call<CloudinarySignature> request = api(mContext).create(type);
        request.enqueue(new ResponseHttpCallback<CloudinarySignature>(new ResponseHttpCallback.RequestCallback<CloudinarySignature>() {

            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int statusCode, CloudinarySignature cloudinarySignature, String message) {
                listener.onCreateCloudinarySignatureSuccess(cloudinarySignature);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onCreateCloudinarySignatureFailed(errorResponse);
            }

        }, mContext));
        return request;
    }

    public Call<Image> uploadToUri(CloudinarySignature cloudinarySignature, File file, final CloudinarySignatureResponse.Upload listener) {
        // A trailing slash is appended because Retrofit rejects base URLs that do not end in "/".
        // The @Url argument is the full URI again, so the request goes to that URI itself. Each
        // text field is wrapped as a multipart/form-data body, and the file's bytes become the
        // "file" part.
        Call<Image> request = api(mContext, cloudinarySignature.getUri() + "/").upload(
                cloudinarySignature.getUri(),
                RequestBody.create(MediaType.parse("multipart/form-data"), cloudinarySignature.getApiKey()),
                RequestBody.create(MediaType.parse("multipart/form-data"), cloudinarySignature.getId()),
                RequestBody.create(MediaType.parse("multipart/form-data"), cloudinarySignature.getSignature()),
                RequestBody.create(MediaType.parse("multipart/form-data"), cloudinarySignature.getTime()),
                RequestBody.create(MediaType.parse("multipart/form-data"), file)
        );

        request.enqueue(new ResponseHttpCallback<Image>(new ResponseHttpCallback.RequestCallback<Image>() {

            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int statusCode, Image image, String message) {
                listener.onUploadCloudinarySignatureSuccess(image);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onUploadCloudinarySignatureFailed(errorResponse);
            }

        }, mContext));
        return request;
    }

    /**
     * This overload sends the same fields form-encoded, and the file argument goes out as the text
     * value of the "file" field, not as file bytes.
     */
    public Call<Image> uploadToUri(CloudinarySignature cloudinarySignature, String file, final CloudinarySignatureResponse.Upload listener) {
        Call<Image> request = api(mContext, cloudinarySignature.getUri() + "/").upload(
                cloudinarySignature.getUri(),
                cloudinarySignature.getApiKey(),
                cloudinarySignature.getId(),
                cloudinarySignature.getSignature(),
                cloudinarySignature.getTime(),
                file
        );

        request.enqueue(new ResponseHttpCallback<Image>(new ResponseHttpCallback.RequestCallback<Image>() {

            @Override
            public void unauthorized() {
                listener.unauthorized();
            }

            @Override
            public void response(int statusCode, Image image, String message) {
                listener.onUploadCloudinarySignatureSuccess(image);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onUploadCloudinarySignatureFailed(errorResponse);
            }

        }, mContext));
        return request;
    }
}
