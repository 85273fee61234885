package com.quadelix.app.presenter.interfaces.iview.activity;

import android.content.Intent;

/**
 * Login screen. The sign-in intent is started for a result under its request code.
 */
public interface ILoginView extends IBaseView {

    void startSignInActivity(Intent signInIntent, int requestCode);
    void gmailFailed();
    void gmailSuccess();
    void goToMain();
}
