/*
 * Wraps a single indeterminate ProgressDialog built for one context, whose message can be changed.
 * show and dismiss check isShowing first, so repeated calls do nothing.
 */
package com.quadelix.app.view.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One non-cancelable progress dialog per screen. dismiss is safe when nothing is showing.
 */
public class ProgressDialogManager {

    private final ProgressDialog mDialog;

    public ProgressDialogManager(Context context) {
        mDialog = new ProgressDialog(context);
        // Back presses and outside touches don't close it; only dismiss does.
        mDialog.setCancelable(false);
        mDialog.setIndeterminate(true);
    }

    public void setMessage(String message) {
        mDialog.setMessage(message);
    }

    public void show() {
        // Not shown a second time while it is already up.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
