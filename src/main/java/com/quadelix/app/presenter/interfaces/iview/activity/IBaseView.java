/*
 * Base contract that the activity view interfaces in this package extend: context and activity
 * access, a progress indicator with a message, toasts, and finish.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public interface IBaseView {

    Context getContext();
    AppCompatActivity getActivity();

    void showProgress(String message);
    void hideProgress();

    void showToast(String toast);

    void finish();
}
