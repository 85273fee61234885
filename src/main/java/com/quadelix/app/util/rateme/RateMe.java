/*
 * Records an app start with RateMeDialogTimer, then shows RateMeDialog if the timer reports that
 * the thresholds passed in, 2 for installDate and 3 for launchTimes, are met.
 */
package com.quadelix.app.util.rateme;

import android.app.Activity;
import android.content.Context;

import com.quadelix.app.R;

public class RateMe {

    final int launchTimes = 3;
    final int installDate = 2;
    Context mContext;

    public RateMe(Context context) {
        mContext = context;
    }

    public void start() {
        RateMeDialogTimer.onStart(mContext);
        if (RateMeDialogTimer.shouldShowRateDialog(mContext, installDate, launchTimes)) {
            showCustomRateMeDialog();
        }
    }

    private void showCustomRateMeDialog() {
        // mContext is cast to Activity here, so building RateMe with a context that is not an
        // Activity throws ClassCastException once the dialog is due.
        new RateMeDialog.Builder(mContext.getPackageName(), mContext.getString(R.string.app_name))
                .build().show(((Activity) mContext).getFragmentManager(),
                "RATEME-DIALOG");

    }

}
