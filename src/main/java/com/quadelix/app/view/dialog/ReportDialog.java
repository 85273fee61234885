/*
 * Asks the user whether a report concerns audio or a photo and passes the choice to the host
 * activity. Tapping a row checks its radio button, unchecks the other and records the type in
 * mReportType; the positive button passes that type to IReportDialog.doPositiveClick. The type is
 * saved in the instance state and read back in onCreateDialog. The host must implement
 * IReportDialog, or onAttach throws.
 */
package com.quadelix.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadelix.app.R;
import com.quadelix.app.util.constant.Constant;

public class ReportDialog extends DialogFragment {

    private static final String TAG = BasicDialog.class.getSimpleName();

    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.rbAudio)
    RadioButton mRbAudio;
    @Bind(R.id.rbPhoto)
    RadioButton mRbPhoto;

    private IReportDialog mListener;

    /**
     * Starts as AUDIO in a new dialog and changes only through a row tap or restoration.
     */
    private Constant.REPORT_TYPE mReportType;

    public static ReportDialog newInstance() {
        return new ReportDialog();
    }

    public ReportDialog() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTransparentStyle).create();
        View view = inflater.inflate(R.layout.dialog_report, null);
        ButterKnife.bind(this, view);
        // A new dialog starts from audio; a recreated one keeps the choice its radio buttons restore.
        mReportType = savedInstanceState == null ? Constant.REPORT_TYPE.AUDIO
                : (Constant.REPORT_TYPE) savedInstanceState.getSerializable("reportType");

        alertDialog.setView(view);

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Because every key returns true, only back (handled here) and the two buttons can close
        // the dialog. Back reports to the host before dismissing.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mListener.doBackPressed();
                    dismiss();
                }
                return true;
            }
        });

        return alertDialog;
    }

    @OnClick({R.id.btnNegative, R.id.btnPositive, R.id.llRbAudio, R.id.llRbPhoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNegative:
                mListener.doNegativeClick();
                dismiss();
                break;

            case R.id.btnPositive:
                // Sends the type of the last tapped row, or AUDIO if no row was tapped in a new
                // dialog.
                mListener.doPositiveClick(mReportType);
                dismiss();
                break;
            // Both check states are set here so exactly one shows as selected. Tapping the
            // selected row again changes nothing.
            case R.id.llRbAudio:
                mRbAudio.setChecked(true);
                mRbPhoto.setChecked(false);
                mReportType = Constant.REPORT_TYPE.AUDIO;
                break;

            case R.id.llRbPhoto:
                mRbPhoto.setChecked(true);
                mRbAudio.setChecked(false);
                mReportType = Constant.REPORT_TYPE.PHOTO;
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key onCreateDialog reads, so a recreated dialog sends the type
        // chosen before.
        outState.putSerializable("reportType", mReportType);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (IReportDialog) getActivity();
        } catch (ClassCastException e) {
            // Throwing here lets onClick and the key listener call mListener without a null check
            // while the dialog is attached.
            throw new ClassCastException(TAG + " must implement FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface IReportDialog {
        void doPositiveClick(Constant.REPORT_TYPE reportType);

        void doNegativeClick();

        void doBackPressed();

    }

}
