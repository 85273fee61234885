/*
 * Signs a user in through Facebook or Google and ends by logging in an existing account or
 * creating a new one. Facebook: setUser sends the token to the backend, and onFacebookSuccess
 * either logs in or gets a Cloudinary signature; the avatar upload callback stores the hosted URL
 * on mUser and creates the user, and onCreateSuccess logs in. Google: signInToWithGmail starts
 * SignInGoogle, whose intent the view launches and whose result comes back through
 * receiveActivityResultData; onGmailSuccessListener authenticates with the backend, and an unknown
 * account continues through accessPersonData to onPersonDataListener. mUser holds the profile
 * being built across these callbacks.
 */
package com.quadelix.app.presenter.activity;

import android.content.Intent;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.facebook.AccessToken;
import com.quadelix.app.R;
import com.quadelix.app.backend.manager.SignInGoogle;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.AuthResponse;
import com.quadelix.app.backend.response.listener.CloudinarySignatureResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.backend.service.ChatService;
import com.quadelix.app.backend.service.LocationManager;
import com.quadelix.app.model.Auth;
import com.quadelix.app.model.CloudinarySignature;
import com.quadelix.app.model.User;
import com.quadelix.app.model.UserData;
import com.quadelix.app.model.base.Image;
import com.quadelix.app.presenter.interfaces.iview.activity.ILoginView;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.StringHelper;

import io.fabric.sdk.android.Fabric;

public class LoginPresenter implements AuthResponse.Facebook, AuthResponse.Google, UserResponse.Create,
        CloudinarySignatureResponse.Create, CloudinarySignatureResponse.Upload, AuthResponse.Firebase ,SignInGoogle.SignInListener {
    private static final String TAG = LoginPresenter.class.getSimpleName();

    private ILoginView mView;
    /**
     * Profile data for a new account; set by setUser, setUserGmail and onPersonDataListener, with
     * its avatar replaced by the uploaded image URL.
     */
    private UserData mUser;
    private SignInGoogle signInGoogle;
    public LoginPresenter(ILoginView view) {
        Crashlytics.log(Log.DEBUG, TAG, "Init");
        mView = view;
        signInGoogle = new SignInGoogle(this);
    }

    public void setUser(UserData user, AccessToken accessToken) {
        mUser = user;
        Crashlytics.log(Log.DEBUG, TAG, "setUser");
        if (mView != null) {
            mView.showProgress(mView.getContext().getString(R.string.label_loading));
        }
        Auth.asHttp(mView.getContext()).facebook(accessToken.getToken(), this);
    }

    public void setUserGmail(UserData user, String accessToken) {
        mUser = user;
        Crashlytics.log(Log.DEBUG, TAG, "setUserGmail");
        Auth.asHttp(mView.getContext()).google(accessToken, this);
    }

    public void signInToWithGmail() {
        if(mView!= null){
            mView.showProgress(mView.getContext().getString(R.string.label_loading));
        }
        signInGoogle.signInToWithGmail();
    }
    /**
     * The activity must forward its results here, or the Google sign-in never reaches
     * onGmailSuccessListener or onGmailFailedListener.
     */
    public void receiveActivityResultData(int requestCode, int resultCode, Intent data) {
        if(signInGoogle != null) {
            signInGoogle.receiveActivityResultData(requestCode, resultCode, data);
        }
    }

    @Override
    public void onFacebookSuccess(Auth result) {
        // The session is created before the user check, so the token that onCreateSuccess reads
        // from SessionManager is already stored.
        SessionManager.getInstance().createLoginSession(result);
        if (result.getUser() != null) {
            login(result.getUser(), result.getToken());
        } else {
            // No existing account on the server, so sign-up begins by requesting an upload
            // signature for the avatar.
            CloudinarySignature.asHttp(mView.getContext()).create(null, this);
        }
    }

    @Override
    public void onGoogleSuccess(Auth result) {
        SessionManager.getInstance().createLoginSession(result);
        Crashlytics.log(Log.DEBUG, TAG, "--->onGoogleSuccess "  );
        if (result.getUser() != null) {
            login(result.getUser(), result.getToken());
            // Once an existing account is logged in, the Google sign-in is signed out.
            signInGoogle.logOutGmail();
        } else {
            // Unknown account: the Google profile is fetched, and sign-up goes on in
            // onPersonDataListener.
            signInGoogle.accessPersonData();
        }
    }

    @Override
    public void onGoogleFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    /**
     * Starts the chat service, requests Firebase auth with the stored Firebase token, initialises
     * Fabric with Crashlytics and Answers in debuggable mode, and tags crash reports with the
     * user's id, email and first name. Then it goes to the main screen without waiting for the
     * Firebase result, which is only logged.
     */
    private void login(User user, String token) {
        ChatService.newInstance();
        Auth.asHttp(mView.getContext()).authFirebase(SessionManager.getInstance().getTokenFirebase(), this);
        Fabric fabric = new Fabric.Builder(mView.getContext())
                .kits(new Crashlytics(), new Answers())
                .debuggable(true)
                .build();
        Fabric.with(fabric);
        Crashlytics.setUserIdentifier(user.getId());
        Crashlytics.setUserEmail(user.getEmail());
        Crashlytics.setUserName(user.getFirstName());
        mView.hideProgress();
        mView.goToMain();
    }

    @Override
    public void onFacebookFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    /**
     * Logs out of chat and clears the session.
     */
    @Override
    public void unauthorized() {
        mView.hideProgress();
        SparkApp.getChat().logout();
        SessionManager.getInstance().logoutUser();
    }

    //region User listener

    @Override
    public void onCreateSuccess(User result) {
        Crashlytics.log(Log.DEBUG, TAG, "USER onCreateSuccess: " + StringHelper.toString(result));
        SessionManager.getInstance().updateUser(result);
        LocationManager.sendLocation();
        // The token comes from the session created in onFacebookSuccess or onGoogleSuccess.
        login(result, SessionManager.getInstance().getToken());
    }

    @Override
    public void onCreateFailed(ErrorResponse errorResponse) {
        showNetworkFailed();
    }

    //endregion

    //region CloudinarySignature listener

    @Override
    public void onCreateCloudinarySignatureSuccess(CloudinarySignature cloudinarySignature) {
        // Uploads the avatar currently held in mUser using the signature just received.
        CloudinarySignature.asHttp(mView.getContext()).uploadToUri(cloudinarySignature, mUser.getAvatar(), this);
    }

    @Override
    public void onCreateCloudinarySignatureFailed(ErrorResponse errorResponse) {
        showNetworkFailed();
    }

    @Override
    public void onUploadCloudinarySignatureSuccess(Image image) {
        // The hosted image URL replaces the original avatar before the account is created.
        mUser.setAvatar(image.getUrl());
        Crashlytics.log(Log.DEBUG, TAG, "USER onUploadCloudinarySignatureSuccess: " + StringHelper.toString(mUser));
        User.asHttp(mView.getContext()).create(mUser, this);
    }

    @Override
    public void onUploadCloudinarySignatureFailed(ErrorResponse errorResponse) {
        showNetworkFailed();
    }

    //endregion

    private void showNetworkFailed() {

        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onAuthFirebaseSuccess() {
        Log.e(TAG, "onAuthFirebaseSuccess: ------------------------------------------------------");
    }

    @Override
    public void onAuthFirebaseFailed(ErrorResponse errorResponse) {
        Log.e(TAG, "onAuthFirebaseFailed: -------------------------------------------------------" );
    }

    @Override
    public void startActivityForResultListener(Intent signInIntent, int requestCode) {
        mView.startSignInActivity(signInIntent, requestCode);
    }

    @Override
    public void onGmailSuccessListener(UserData user, String accessToken) {
        Crashlytics.log(Log.DEBUG, TAG, "--->onGmailSuccessListener ");
        setUserGmail(user, accessToken);
        if(mView!= null){
            mView.gmailSuccess();
        }
    }

    @Override
    public void onGmailFailedListener() {
        Crashlytics.log(Log.DEBUG, TAG, "--->onGmailFailedListener " );
        if(mView!= null) {
            mView.hideProgress();
            mView.gmailFailed();
        }
    }

    @Override
    public void onPersonDataListener(UserData user) {
        mUser = user;
        signInGoogle.logOutGmail();
        if(mUser.getAvatar()!= null){
            Crashlytics.log(Log.DEBUG, TAG, "--->USER With Avatar : " + StringHelper.toString(mUser));
            CloudinarySignature.asHttp(mView.getContext()).create(null, this);
        }else{
            mUser.setAvatar("http://res.cloudinary.com/example-cloud/image/upload/v1490033791/ic_take_photo_cr6u1t.png");
            Crashlytics.log(Log.DEBUG, TAG, "--->USER Without Avatar: " + StringHelper.toString(mUser));
            User.asHttp(mView.getContext()).create(mUser, this);
        }
    }
}
