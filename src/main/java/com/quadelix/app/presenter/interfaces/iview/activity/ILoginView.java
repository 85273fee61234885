package com.quadelix.app.presenter.interfaces.iview.activity;

import android.content.Intent;

/**
 * Login screen. Activity results are forwarded together with their request code.
 */
public interface ILoginView extends IBaseView {

    void onActivityResult(Intent data, int requestCode);
    void gmailFailed();
    void gmailSuccess();
    void goToMain();
}
