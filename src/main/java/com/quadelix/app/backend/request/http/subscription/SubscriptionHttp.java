/*
 * Sends a Subscription to the server and passes the outcome to a UserResponse.Subscription
 * listener. The endpoint comes from RequestManager on each call, the request runs asynchronously,
 * and ResponseHttpCallback routes the result to success, failure or unauthorized.
 */
package com.quadelix.app.backend.request.http.subscription;

import android.content.Context;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.ResponseHttpCallback;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.base.Subscription;

import retrofit2.Call;

public class SubscriptionHttp extends RequestManager {
    private static final String TAG = SubscriptionHttp.class.getSimpleName();

    private Context mContext;

    public SubscriptionHttp(Context c) {
        this.mContext = c;
    }


    /**
     * Public and static so that other code can reach the raw endpoint, and it creates a new proxy
     * on each call.
     */
    public static ISubscriptionHttp api(Context context) {
        return RequestManager.getAsHttp(context).create(ISubscriptionHttp.class);
    }


    /**
     * Returns the enqueued call so that the caller can cancel it, and a cancelled call reaches no
     * listener method. The status code and message are dropped.
     */
    public Call update(Subscription purchaseData, final UserResponse.Subscription listener) {

        Call<Subscription> call = api(mContext).update(purchaseData);

        call.enqueue(new ResponseHttpCallback<>(new ResponseHttpCallback.RequestCallback<Subscription>() {
            @Override
            public void response(int code, Subscription data, String message1) {

                listener.onSubscriptionSuccess(data);
            }

            @Override
            public void onFailed(ErrorResponse errorResponse) {
                listener.onSubscriptionFailed(errorResponse);
            }

            @Override
            public void unauthorized() {
                listener.unauthorized();
            }
        }, mContext));

        return call;
    }


}
