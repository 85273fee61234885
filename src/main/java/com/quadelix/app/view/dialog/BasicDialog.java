/*
 * Builds a standard alert dialog from a message, an optional title and up to three button labels,
 * all kept in the fragment's arguments bundle. A newInstance factory writes the values, and
 * onCreateDialog reads them back. It adds the title, negative and neutral buttons only when their
 * labels are non-null. Each button click goes to an IBasicDialog listener. On attach that listener
 * becomes the host activity if the activity implements the interface; otherwise the value given to
 * setListener is kept.
 */
package com.quadelix.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.quadelix.app.R;

public class BasicDialog extends DialogFragment {

    private static final String TAG = BasicDialog.class.getSimpleName();

    /**
     * These fields are filled from the arguments in onCreateDialog, not by the factories.
     */
    private String title;
    private String text;
    private String positiveButton;
    private String negativeButton;
    private String neutralButton;
    private boolean cancelable;

    private IBasicDialog mListener;

    /**
     * This factory writes no cancelable key, so onCreateDialog falls back to true and the dialog
     * can be cancelled.
     */
    public static BasicDialog newInstance(String title, String text, String positiveButton,
                                          String negativeButton, String neutralButton) {
        BasicDialog frag = new BasicDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putString("positive_button", positiveButton);
        args.putString("negative_button", negativeButton);
        args.putString("neutral_button", neutralButton);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Uses the same keys as the other factory, plus cancelable. Passing false makes onCreateDialog
     * turn off cancelling on both the fragment and the builder.
     */
    public static BasicDialog newInstance(String title, String text, String positiveButton,
                                          String negativeButton, String neutralButton, boolean cancelable) {
        BasicDialog frag = new BasicDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("text", text);
        args.putString("positive_button", positiveButton);
        args.putString("negative_button", negativeButton);
        args.putString("neutral_button", neutralButton);
        args.putBoolean("cancelable", cancelable);
        Log.d(TAG, "newInstance: cancelable " + cancelable);

        frag.setArguments(args);
        return frag;
    }

    public BasicDialog() {
    }

    /**
     * Set this before showing the dialog. onAttach replaces it with the activity when that
     * activity implements IBasicDialog, and onDetach clears it.
     */
    public void setListener(IBasicDialog listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // These keys must match the ones the factories write. A missing string key yields null,
        // which leaves out the title or the matching button below.
        Bundle bundle = this.getArguments();
        title = bundle.getString("title", null);
        text = bundle.getString("text", null);
        positiveButton = bundle.getString("positive_button", null);
        negativeButton = bundle.getString("negative_button", null);
        neutralButton = bundle.getString("neutral_button", null);
        // Defaults to true, so dialogs from the five-argument factory stay cancelable.
        cancelable = bundle.getBoolean("cancelable", true);
        Log.d(TAG, "onCreateDialog: cancelable " + cancelable);
        setCancelable(cancelable);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogStyle);

        // The positive button is added without a null check, unlike the negative and neutral
        // buttons below.
        builder.setCancelable(cancelable)
                .setMessage(text)
                .setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The listener is null after onDetach or when none was ever set, so every
                        // click checks it first.
                        if (mListener != null) {
                            mListener.doPositiveClick();
                        }
                    }
                });
        if (title != null)
            builder.setTitle(title);

        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (mListener != null) {
                        mListener.doNegativeClick();
                    }
                }
            });
        }

        if (neutralButton != null) {
            builder.setNeutralButton(neutralButton, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    if (mListener != null) {
                        mListener.doNeutralClick();
                    }
                }
            });
        }

        return builder.create();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the host does not implement the interface, mListener keeps its earlier value and no
        // error is raised.
        try {
            mListener = (IBasicDialog) getActivity();
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the dialog holds no reference to a departed activity; after this, clicks do
        // nothing.
        mListener = null;
    }

    /**
     * Host callbacks, one for each button.
     */
    public interface IBasicDialog {
        void doPositiveClick();

        void doNegativeClick();

        void doBackPressed();

        void doNeutralClick();
    }
}
