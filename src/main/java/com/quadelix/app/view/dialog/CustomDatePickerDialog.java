/*
 * Wraps the platform DatePickerDialog in a DialogFragment. The starting date is kept in the
 * arguments, so the dialog is rebuilt with the same date when it is recreated.
 */
package com.quadelix.app.view.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.quadelix.app.util.constant.Key;

/**
 * Platform date picker that reports to the host activity, which must implement
 * DatePickerDialog.OnDateSetListener. Dates after today can't be picked.
 */
public class CustomDatePickerDialog extends DialogFragment {

    /**
     * @param month zero-based, as Calendar.MONTH
     */
    public static CustomDatePickerDialog newInstance(int year, int month, int day) {
        CustomDatePickerDialog dialog = new CustomDatePickerDialog();
        Bundle args = new Bundle();
        // Stored under the Key constants that onCreateDialog reads back.
        args.putInt(Key.YEAR, year);
        args.putInt(Key.MONTH_OF_YEAR, month);
        args.putInt(Key.DAY_OF_MONTH, day);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The framework needs this empty public constructor to recreate the fragment.
     */
    public CustomDatePickerDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        DatePickerDialog dialog = new DatePickerDialog(getActivity(),
                (DatePickerDialog.OnDateSetListener) getActivity(),
                args.getInt(Key.YEAR), args.getInt(Key.MONTH_OF_YEAR), args.getInt(Key.DAY_OF_MONTH));
        // The limit is the time when the dialog is built.
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        return dialog;
    }
}
