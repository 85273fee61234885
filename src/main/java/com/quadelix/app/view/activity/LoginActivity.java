/*
 * Login screen that serves as the view for LoginPresenter and offers Facebook and Google sign-in.
 * Tapping either image button disables both. The Facebook path then clicks the LoginButton, and
 * its outcome returns through the FacebookListener callbacks. The Google path asks the presenter,
 * which has the activity start a sign-in intent, and the result is handed back to the presenter in
 * onActivityResult. Every success and failure callback re-enables both buttons, and both success
 * paths log a completed-registration analytics event.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.facebook.login.widget.LoginButton;
import com.quadelix.app.R;
import com.quadelix.app.backend.manager.AnalyticsManager;
import com.quadelix.app.presenter.activity.LoginPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.ILoginView;
import com.quadelix.app.view.helper.ProgressDialogManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends FacebookActivity implements ILoginView, FacebookActivity.FacebookListener {
    private static final String TAG = LoginActivity.class.getSimpleName();

    @Bind(R.id.login_button) LoginButton mLoginFacebook;
    @Bind(R.id.btn_accept) ImageView btFacebookLogin;
    @Bind(R.id.btn_accept2) ImageView btGoogleLogin;

    private ProgressDialogManager mProgressDialogManager;
    private LoginPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The field keeps whatever initFacebook returns, so later performClick calls use the
        // configured button.
        mLoginFacebook = initFacebook(mLoginFacebook);


        // Registering this activity as the listener routes Facebook outcomes to onFacebookSuccess
        // and onFacebookFailed below.
        setListener(this);

        mPresenter = new LoginPresenter(this);

        mProgressDialogManager = new ProgressDialogManager(getContext());


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy must wrap the base context here, before any layout is inflated, or its fonts
        // are not applied to the views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick(R.id.btn_accept)
    public void loginFacebook() {




        // Both buttons stay disabled until a success or failure callback re-enables them, which
        // prevents a second login from starting while one is running.
        btFacebookLogin.setEnabled(false);
        btGoogleLogin.setEnabled(false);

        // Clicking the LoginButton in code starts the Facebook login flow, so the custom image
        // button stands in for it.
        mLoginFacebook.performClick();

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void showProgress(String message) {
        mProgressDialogManager.setMessage(message);
        mProgressDialogManager.show();
    }

    @Override
    public void hideProgress() {
        Crashlytics.log(Log.DEBUG, TAG, "hideProgress");
        mProgressDialogManager.dismiss();
    }

    @Override
    public void onFacebookSuccess() {
        Crashlytics.log(Log.DEBUG, TAG, "onFacebookSuccess");
        btGoogleLogin.setEnabled(true);
        btFacebookLogin.setEnabled(true);
        // The user data and Facebook token go to the presenter only after the buttons are
        // re-enabled; the Google path passes nothing here because its data arrives through
        // onActivityResult.
        mPresenter.setUser(getUserData(), getTokenFacebook());

        AnalyticsManager.logCompletedRegistrationEvent("Facebook");

    }

    @Override
    public void onFacebookFailed() {
        btFacebookLogin.setEnabled(true);
        btGoogleLogin.setEnabled(true);
        Crashlytics.log(Log.DEBUG, TAG, "onFacebookFailed");

    }

    @Override
    public void goToMain() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        startActivity(intent);
        // finish removes the login screen from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }


    @Override
    public void startSignInActivity(Intent signInIntent, int RC_SIGN_IN) {
        // The presenter chooses the request code, and the same code comes back in onActivityResult
        // so the presenter can recognise its own result.
        startActivityForResult(signInIntent,RC_SIGN_IN);
    }

    @Override
    public void gmailSuccess() {
        btFacebookLogin.setEnabled(true);
        btGoogleLogin.setEnabled(true);
        Crashlytics.log(Log.DEBUG, TAG, "--->gmailSuccess ");

        AnalyticsManager.logCompletedRegistrationEvent("Google");

    }

    @Override
    public void gmailFailed() {
        btFacebookLogin.setEnabled(true);
        btGoogleLogin.setEnabled(true);
        Crashlytics.log(Log.DEBUG, TAG, "--->gmailFailed ");

    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getScreenName() {
        return "Login";
    }

    @OnClick(R.id.btn_accept2)
    public void loginGmail() {
        btFacebookLogin.setEnabled(false);
        btGoogleLogin.setEnabled(false);
        mPresenter.signInToWithGmail();

    }

    /**
     * Every result is forwarded unfiltered; the presenter decides by requestCode whether it
     * belongs to Google sign-in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Crashlytics.log(Log.DEBUG, TAG, "starActivityForResult: " + requestCode + "   " + resultCode);
        mPresenter.receiveActivityResultData(requestCode, resultCode, data);
    }
}
