/*
 * Base activity for screens that sign in with Facebook. A subclass passes its LoginButton to
 * initFacebook, which links it to a new CallbackManager with this class as the login callback, and
 * onActivityResult forwards results to that manager. On success, an asynchronous Graph "me"
 * request calls back into onCompleted. That method turns the JSON into a UserData, tells the
 * FacebookListener and logs the SDK out, and the data and token stay readable through getUserData
 * and getTokenFacebook. A null response and SDK errors report onFacebookFailed, while a cancel
 * only logs out. initFacebook must run before any activity result arrives, since mFbCallback is
 * only created there.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.quadelix.app.model.UserData;
import com.quadelix.app.model.base.AgeRange;
import com.quadelix.app.util.DateHelpers;
import com.quadelix.app.util.StringHelper;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FacebookActivity extends BaseActivity implements FacebookCallback<LoginResult>, GraphRequest.GraphJSONObjectCallback {
    private static final String TAG = FacebookActivity.class.getSimpleName();
    private CallbackManager mFbCallback;
    private UserData mUser;
    private FacebookListener listener;
    private AccessToken mTokenFacebook;

    public interface FacebookListener {
        void onFacebookSuccess();

        void onFacebookFailed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets up the SDK before anything in this class uses it; clearing the logging behaviors
        // switches off the SDK's extra log categories.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.clearLoggingBehaviors();
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public LoginButton initFacebook(LoginButton loginFacebook) {
        Log.d(TAG, "init facebook");
        mFbCallback = CallbackManager.Factory.create();
        // Removes the button's own icon, padding and label, leaving only its click handling and
        // whatever look the layout gives it.
        loginFacebook.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        loginFacebook.setCompoundDrawablePadding(0);
        loginFacebook.setPadding(0, 0, 0, 0);
        loginFacebook.setText("");
        loginFacebook.setReadPermissions(Arrays.asList("public_profile", "email", "user_birthday", "user_likes"));
        loginFacebook.registerCallback(mFbCallback, this);
        // Logs out any existing SDK session, so the button starts from a logged-out state.
        logoutFacebook();

        return loginFacebook;
    }

    private void logoutFacebook() {
        LoginManager.getInstance().logOut();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.d(TAG, "Facebook: login success");
        mTokenFacebook = loginResult.getAccessToken();
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(), this);
        Bundle parameters = new Bundle();
        // These are the keys onCompleted reads; a field the user did not grant is simply absent
        // from the response.
        parameters.putString("fields", "id,first_name,last_name,email,link,age_range,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "Facebook: cancel");
        logoutFacebook();
    }

    @Override
    public void onError(FacebookException error) {
        Log.e(TAG, "Facebook: " + error.toString());
        logoutFacebook();
        // With no listener set, a failure is only logged.
        if (listener != null) listener.onFacebookFailed();
    }

    @Override
    public void onCompleted(JSONObject jsonObject, GraphResponse response) {
        Log.d(TAG, "Login: " + jsonObject);
        // A null JSON object is treated as an error, so the listener hears a failure and the
        // session is logged out.
        if (jsonObject == null) {
            FacebookException error = new FacebookException();
            onError(error);
            return;
        }
        String email;
        try {
            // A missing email becomes null, while the other text fields below default to an empty
            // string.
            email = jsonObject.get("email").toString();
        } catch (JSONException e) {
            Log.e(TAG, StringHelper.toString(e));
            email = null;
        }
        String avatar = "";
        try {
            avatar = "http://graph.facebook.com/" + jsonObject.get("id") + "/picture?type=large";
        } catch (JSONException ignored) {
        }

        String name = "";
        try {
            name = jsonObject.get("first_name").toString();
        } catch (JSONException ignored) {
        }

        String surname = "";
        try {
            surname = jsonObject.get("last_name").toString();
        } catch (JSONException ignored) {
        }

        String uid = "";
        try {
            uid = jsonObject.get("id").toString();
        } catch (JSONException ignored) {
        }

        AgeRange ageRange;
        try {
            // If both bounds are present they are used as is. If max is missing, max becomes min
            // plus 10, so "21" gives ("21", "31"). If age_range is missing or min is not a number,
            // the catch of Exception falls back to ("20", "40").
            ageRange = new AgeRange(jsonObject.getJSONObject("age_range").getString("min"), jsonObject.getJSONObject("age_range").getString("max"));
        } catch (JSONException e) {
            try {
                String min = jsonObject.getJSONObject("age_range").getString("min");
                ageRange = new AgeRange(min, String.valueOf(Integer.valueOf(min) + 10));
            } catch (Exception ex) {
                ageRange = new AgeRange("20", "40");
            }
        }
        Log.d(TAG, "AGE RANGE:" + StringHelper.toString(ageRange));

        String gender = "";
        try {
            gender = jsonObject.get("gender").toString();
        } catch (JSONException ignored) {
        }

        String birthday;
        try {
            // A missing birthday leaves an empty string; a present one is converted by
            // DateHelpers.parseBirthday.
            birthday = DateHelpers.parseBirthday(jsonObject.get("birthday").toString());
            Log.d(TAG, "BIRTHDAY:" + birthday);
        } catch (JSONException e) {
            birthday = "";
            Log.e(TAG, "BIRTHDAY:", e);
        }

        mUser = new UserData(avatar, name, surname, uid, email, ageRange, gender, birthday);

        // The listener runs before logout, so getUserData and getTokenFacebook already hold this
        // login's data inside the callback. The token stays stored after logout.
        if (listener != null) listener.onFacebookSuccess();
        logoutFacebook();
    }

    public UserData getUserData() {
        return mUser;
    }

    public void setUser(UserData mUser) {
        this.mUser = mUser;
    }

    public void setListener(FacebookListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to the CallbackManager is what lets the SDK login flow call onSuccess,
        // onCancel or onError.
        mFbCallback.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // activateApp and deactivateApp are paired across onResume and onPause for the SDK's app
        // event logging.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    public AccessToken getTokenFacebook() {
        return mTokenFacebook;
    }

    /**
     * Replaces the stored token; the next getTokenFacebook call returns this value until another
     * login succeeds.
     */
    public void setmTokenFacebook(AccessToken mTokenFacebook) {
        this.mTokenFacebook = mTokenFacebook;
    }
}
