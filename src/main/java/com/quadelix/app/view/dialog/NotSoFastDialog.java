/*
 * Builds an alert dialog from optional arguments and sends the user into onboarding on the
 * positive button. If a name is present in the arguments, the title includes it; otherwise a
 * generic title is used.
 */
package com.quadelix.app.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.quadelix.app.R;
import com.quadelix.app.view.activity.WelcomeActivity;

/**
 * Tells a user without a voice intro to record one first. The positive button starts the
 * onboarding (WelcomeActivity, then DescribeYourselfActivity, which records the intro and opens a
 * new home screen), so the host screen is closed.
 */
public class NotSoFastDialog extends DialogFragment {

    public static NotSoFastDialog newInstance() {
        // Leaves the arguments null, and onCreateDialog then falls back to the generic title.
        return new NotSoFastDialog();
    }

    public static NotSoFastDialog newInstance(String name) {
        NotSoFastDialog frag = new NotSoFastDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The framework needs this empty public constructor to recreate the fragment.
     */
    public NotSoFastDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Null arguments and a missing "name" key both give null, and so the generic title.
        String name = getArguments() == null ? null : getArguments().getString("name");
        return new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle)
                .setTitle(name == null ? getString(R.string.screen_not_so_fast)
                        : getString(R.string.screen_not_so_fast_name, name))
                .setMessage(R.string.screen_not_so_fast_message)
                .setPositiveButton(R.string.screen_not_so_fast_record, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        startActivity(new Intent(getActivity(), WelcomeActivity.class));
                        // The host activity is finished right after WelcomeActivity starts.
                        getActivity().finish();
                    }
                })
                .setNegativeButton(R.string.screen_not_so_fast_later, null)
                .create();
    }
}
