/*
 * Keeps the signed-in session in a private SharedPreferences file. It stores the Auth token and
 * user as Gson JSON under "user", plus a login flag, an avatar flag, the notification list and a
 * push token. A single lazily created instance caches the User, reading it from preferences on
 * first use. Every token or user change goes through createLoginSession, which rewrites the whole
 * Auth entry. logoutUser clears notifications and preferences, stops chat and location services,
 * and returns to LoginActivity when the app is visible.
 */
package com.quadelix.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.onesignal.OneSignal;
import com.quadelix.app.backend.RequestManager;
import com.quadelix.app.backend.service.ChatService;
import com.quadelix.app.backend.service.LocationManager;
import com.quadelix.app.model.Auth;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Notification;
import com.quadelix.app.model.base.Subscription;
import com.quadelix.app.view.activity.LoginActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SessionManager extends RequestManager {

    //Tag for logging
    private static final String TAG = SessionManager.class.getSimpleName();

    // Shared Preferences
    private SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;
    private Context mContext;

    private static SessionManager instance = null;
    /**
     * In-memory copy of the stored user; null makes getUser read preferences again.
     */
    private User user;

    // if mode private the file can be accessed only from internal app
    private static int PRIVATE_MODE = Context.MODE_PRIVATE;

    private static final String IS_LOGGED = "isLoggedIn";

    private static boolean testMode;

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager(SparkApp.getAppContext());
        }
        return instance;
    }

    private SessionManager(Context context) {
        // Resets the static test flag whenever the singleton is built.
        this.setTestMode(false);
        this.mContext = context;
        this.mPrefs = mContext.getSharedPreferences("Persona_Preferences", PRIVATE_MODE);
    }

    /**
     * Create login session
     */
    public void createLoginSession(Auth login) {

        Log.d(TAG, "Session create login");

        this.user = login.getUser();

        // The OneSignal tag is sent only when the Auth carries a user.
        if (login.getUser() != null)
            OneSignal.sendTag("user", user.getId());

        //initialize mEditor
        mEditor = mPrefs.edit();

        Gson gson = new Gson();
        String json = gson.toJson(login);

        mEditor.putString("user", json);
        mEditor.putBoolean(IS_LOGGED, true);
        // commit writes synchronously, so the stored session is current when this returns.
        mEditor.commit();

    }

    public boolean getStateOfAvatar() {
        return mPrefs.getBoolean("avatar", true);
    }


    public void assignStateOfAvatar(Boolean state) {
        mEditor = mPrefs.edit();
        mEditor.putBoolean("avatar", state);
        mEditor.commit();
    }
    /**
     * Get stored session data
     */
    public User getUser() {

        if (user == null) {

            Gson gson = new Gson();
            // With no stored entry the string is null and Gson returns null, so a fresh Auth is
            // used instead. The cached user can still be null here and is then read again on the
            // next call.
            Auth login = gson.fromJson(mPrefs.getString("user", null), Auth.class);

            if (login == null)
                login = new Auth();

            user = login.getUser();
        }

        return user;
    }

    /**
     * Clear session details and start login activity
     */
    public synchronized void logoutUser() {

        // Cancels notifications first, then removes the push tag, clears preferences, and stops
        // services and chat. LoginActivity is opened only when the app is in the foreground.
        NotificationsManager.cancelNotifications(mContext);

        OneSignal.deleteTag("user");

        //clear session data
        clearPreferences();

        //Start login activity
        Intent i = new Intent(mContext, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK makes the login screen the only activity of a fresh
        // task. NEW_TASK is also needed because the start comes from the stored context, not from
        // an activity.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        ChatService.stop();
        LocationManager.stop();

        SparkApp.getChat().logout();

        //start process in activity
        if (SparkApp.isAppInForeground())
            mContext.startActivity(i);
    }

    public synchronized void clearPreferences() {

        Log.d(TAG, "Session clear Preferences");

        // Dropping the cache makes the next getUser reread the now empty preferences.
        this.user = null;

        mEditor = mPrefs.edit();
        // Removes every key in the file, including the avatar flag, notification list and push
        // token, not only the session.
        mEditor.clear();
        mEditor.commit();

        SparkApp.getChat().logout();
    }

    /**
     * Quick check for login
     * *
     */
    // Get isLog Status
    public boolean isLoggedIn() {
        // Needs the stored flag, a user, and that user's isMessage to be true; after
        // clearPreferences the flag reads false.
        return mPrefs.getBoolean(IS_LOGGED, false) && getUser() != null && getUser().isMessage();
    }

    public boolean isToken() {
      return !TextUtils.isEmpty(getToken());
    }

    public String getToken() {

        Gson gson = new Gson();
        // Parses the stored Auth on every call rather than caching it, so the token always matches
        // preferences.
        Auth login = gson.fromJson(mPrefs.getString("user", null), Auth.class);

        if (login == null)
            login = new Auth();

        return login.getToken();
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public static void setTestMode(boolean testMode) {
        SessionManager.testMode = testMode;
    }

    public void updateToken(String token) {
        // Pairs the new token with the current user and rewrites the whole session.
        createLoginSession(new Auth(token, getUser()));
    }

    public void updateUser(User user) {
        // Keeps the stored token, replaces the user, and rewrites the whole session.
        createLoginSession(new Auth(getToken(), user));
    }

    public synchronized List<Notification> getNotifications() {

        Gson gson = new Gson();

        List<Notification> list;

        try {
            String listString = mPrefs.getString("notifications", "[]");
            // The default "[]" gives an empty list. Wrapping in LinkedList makes the result
            // resizable, since Arrays.asList is fixed-size. Any parse error returns an empty
            // ArrayList instead.
            list = new LinkedList<>(Arrays.asList(gson.fromJson(listString, Notification[].class)));
        }
        catch(Exception e) {
            list = new ArrayList<>();
        }

        return list;
    }

    public synchronized void setNotifications(List<Notification> list) {
        mEditor = mPrefs.edit();
        mEditor.putString("notifications", StringHelper.toString(list));
        mEditor.commit();
    }

    public void setTokenFirebase(String token) {
        mEditor = mPrefs.edit();
        mEditor.putString("firebase", StringHelper.toString(token));
        mEditor.commit();
    }

    public String getTokenFirebase() {

        // Returns "" when no token has been stored.
        return mPrefs.getString("firebase", "");
    }



    public void updateSubscription(Subscription result) {
        User user = getUser();
        // Skipped when no user is available.
        if(user != null) {
            user.setSubscription(result);
            updateUser(user);
        }
    }

    public void setQBUserId(Integer userId) {
        User user = getUser();
        // Persisted through updateUser, which rewrites the whole session.
        user.getQuickbloxCredentials().setUserId(userId);
        updateUser(user);
    }
}
