/*
 * Decides where the app goes at launch. init shows the version name and, if a token is stored,
 * fetches the current user; without a token it goes to login. When the fetch succeeds, the session
 * is rebuilt with the fresh user, the chat service is started if needed, Crashlytics and Answers
 * record the login, Firebase auth is started, and the user is routed either home or to the screen
 * named by notification extras. A failed or unauthorized fetch logs the user out through
 * SessionManager. A successful Firebase auth sends the location.
 */
package com.quadelix.app.presenter.activity;

import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.AuthResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.backend.service.ChatService;
import com.quadelix.app.backend.service.LocationManager;
import com.quadelix.app.model.Auth;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Notification;
import com.quadelix.app.presenter.interfaces.iview.activity.ISplashView;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;

import java.util.Locale;

public class SplashPresenter implements UserResponse.Me, AuthResponse.Firebase {
    private static final String TAG = SplashPresenter.class.getSimpleName();
    private ISplashView mView;

    public SplashPresenter(ISplashView mView) {
        Log.d(TAG, "Init");
        this.mView = mView;
    }

    public void init() {
        mView.setVersion(SparkApp.getVersionName(mView.getContext()));
        if (SessionManager.getInstance().isToken()) {
            User.asHttp(mView.getContext()).me(this);
        } else {
            mView.goToLogin();
        }
    }

    @Override
    public void onMeSuccess(User result) {
        // A success callback that carries no user is handled as a failure, which logs the user
        // out.
        if (null == result) {
            onMeFailed(new ErrorResponse());
        } else {
            Log.d(TAG, "onMeSuccess()");
            // Starts the chat service only when it is not already running, so that a second
            // instance is not created.
            if (!ChatService.isRunning()) {
                ChatService.newInstance();
            }

            String token = SessionManager.getInstance().getToken();
            // Rebuilds the login session by pairing the stored token with the freshly fetched
            // user.
            SessionManager.getInstance().createLoginSession(new Auth(token, result));
            login(result, token);
        }
    }

    private void login(User user, String token){
        Crashlytics.setUserIdentifier(user.getId());
        Crashlytics.setUserEmail(user.getEmail());
        Crashlytics.setUserName(user.getFirstName());

        Answers.getInstance().logLogin(new LoginEvent()
                .putMethod("onMeSuccess")
                .putSuccess(true));

        // Firebase auth runs alongside navigation; its result does not change which screen opens.
        Auth.asHttp(mView.getContext()).authFirebase(SessionManager.getInstance().getTokenFirebase(), this);

        Bundle bundle = mView.getActivity().getIntent().getExtras();
        // Any extras at all send the user to launchActivity, which falls back to home for unknown
        // or missing types.
        if (bundle != null) {
            launchActivity(bundle);
        } else {
            mView.showHome();
        }
    }


    private void launchActivity(Bundle extras){
        // A missing "notification" extra defaults to DISSMISS, which falls through to home. The
        // value is upper-cased (in a fixed locale) to match the enum names. A name this version
        // lacks opens home as well.
        Type type;
        try {
            type = Type.valueOf(extras.getString("notification", Type.DISSMISS.name()).toUpperCase(Locale.US));
        } catch (IllegalArgumentException e) {
            type = Type.DISSMISS;
        }
        Log.d(TAG, "launchActivity: " + type.name());

        // A missing id defaults to 0, and the stored notification with that id is looked up and
        // deleted.
        int idNotification = extras.getInt("notification_id", 0);
        Notification.findAndDelete(mView.getContext(), idNotification);

        Bundle bundle = mView.getActivity().getIntent().getExtras();
        bundle.clear();
        // Removes the notification keys from the activity's intent so that a later read of this
        // intent does not route again.
        mView.getActivity().getIntent().removeExtra("notification");
        mView.getActivity().getIntent().removeExtra("notification_id");

        switch (type) {
            case SPARKD_LEVEL_ONE:
                mView.goNewMatch(extras);
                break;
            // NEW_ANSWER and NEW_QUESTION both open level-two detail, SPARKD_LEVEL_THREE and
            // CONTACT_LIST both open contacts, and DISSMISS or UPDATE_SPARKD_LEVEL fall to home.
            case NEW_ANSWER:
                mView.goLevelTwoDetail(extras);
                break;
            case NEW_QUESTION:
                mView.goLevelTwoDetail(extras);
                break;
            case SPARKD_LEVEL_TWO:
                mView.goLevelThreeDetail(extras);
                break;
            case SPARKD_LEVEL_THREE:
                mView.goToContact();
                break;
            case NEW_MESSAGE:
                mView.goChat(extras);
                break;
            case CONTACT_LIST:
                mView.goToContact();
                break;
            default:
                mView.showHome();
                break;
        }
        // The splash activity is finished after every route.
        mView.finish();
    }

    @Override
    public void onMeFailed(ErrorResponse errorResponse) {
        Log.d(TAG, "onMeFailed()");
        // Logs the user out; no navigation is started from here.
        SessionManager.getInstance().logoutUser();
    }

    @Override
    public void unauthorized() {
        Log.d(TAG, "unauthorized()");
        SessionManager.getInstance().logoutUser();
    }

    @Override
    public void onAuthFirebaseSuccess() {
        Log.e(TAG, "onAuthFirebaseSuccess: ------------------------------------------------------");
        LocationManager.sendLocation();
    }

    @Override
    public void onAuthFirebaseFailed(ErrorResponse errorResponse) {
        // Only logged, so the location is not sent.
        Log.e(TAG, "onAuthFirebaseFailed: -------------------------------------------------------");
    }

    /**
     * Notification types matched by name against the upper-cased "notification" extra.
     */
    public enum Type {
        DISSMISS,
        SPARKD_LEVEL_ONE,
        SPARKD_LEVEL_TWO,
        SPARKD_LEVEL_THREE,
        NEW_ANSWER,
        NEW_QUESTION,
        NEW_MESSAGE,
        CONTACT_LIST,
        UPDATE_SPARKD_LEVEL;
    }
}
