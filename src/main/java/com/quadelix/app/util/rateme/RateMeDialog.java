/*
 * The Builder puts the package and app names into the fragment's arguments. onCreateDialog reads
 * them back and builds an AlertDialog with three buttons. Rate and Never both call
 * RateMeDialogTimer.setShowAgain(context, false), while Later has no listener and only closes the
 * dialog.
 */
package com.quadelix.app.util.rateme;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quadelix.app.util.constant.Constant;

/**
 * Asks the user to rate the app in the store: Rate opens the store page, Later does nothing and
 * Never stops the dialog from coming back.
 */
public class RateMeDialog extends DialogFragment {

    /**
     * Argument keys that Builder.build and onCreateDialog must share.
     */
    private static final String EXTRA_PACKAGE_NAME = "package-name";
    private static final String EXTRA_APP_NAME = "app-name";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String packageName = getArguments().getString(EXTRA_PACKAGE_NAME);
        String appName = getArguments().getString(EXTRA_APP_NAME);
        // The activity context is captured for the button listeners, which use it to start the
        // store intent and to store the show-again flag.
        final Context context = getActivity();

        return new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName
                        + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rateApp(context, packageName);
                        // Runs after the store opens, so rating also stops further prompts.
                        RateMeDialogTimer.setShowAgain(context, false);
                    }
                })
                .setNeutralButton("Later", null)
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RateMeDialogTimer.setShowAgain(context, false);
                    }
                })
                .create();
    }

    /**
     * Opens the store app on this package, or the store web page when no store app is there.
     */
    private static void rateApp(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.URL_PLAY_STORE));
        }
        context.startActivity(intent);
    }

    /**
     * Build the dialog through this class and not the constructor, so the names travel as
     * arguments.
     */
    public static class Builder {
        private final String appPackageName;
        private final String appName;

        public Builder(String appPackageName, String appName) {
            this.appPackageName = appPackageName;
            this.appName = appName;
        }

        public RateMeDialog build() {
            Bundle args = new Bundle();
            args.putString(EXTRA_PACKAGE_NAME, appPackageName);
            args.putString(EXTRA_APP_NAME, appName);
            RateMeDialog dialog = new RateMeDialog();
            // Arguments survive when the system recreates the fragment with its no-argument
            // constructor, but plain fields would not.
            dialog.setArguments(args);
            return dialog;
        }
    }
}
