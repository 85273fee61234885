/*
 * Sends a latitude/longitude update through the user HTTP API: User.location builds the parameter
 * map, and User.asHttp(context).updateLocation posts it and reports to the given listener.
 */
package com.quadelix.app.backend.request.firebase.user;

import android.content.Context;
import android.util.Log;

import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.User;

import java.util.Map;

public class UserFirebase extends RequestManager {

    private static final String TAG = UserFirebase.class.getSimpleName();
    private Context mContext;

    public UserFirebase(Context context) {
        mContext = context;
    }

    public void updateCoordinates(String uid, double latitude, double longitude, final UserResponse.UpdateCoordinates listener) {
        Map<String, Object> params = User.location(latitude, longitude);
        // When User.location returns null, the update is only logged, no request goes out and the
        // listener is never called.
        if (params == null) {
            Log.e(TAG, "updateCoordinates: esta intentendo enviar 0,0");
        } else {
            User.asHttp(mContext).updateLocation(params, listener);
        }
    }
}
