/*
 * Shows a preview player for the audio file held by the shared AudioUtils instance. The user can
 * play, pause and seek it, then either send it or record again. onCreateDialog inflates the
 * layout, binds the views and prepares the player with this dialog as its PlayerListener;
 * onPrepared then sizes the seek bar to the audio duration and starts listening for seeks. A play
 * tap starts playback and a Handler loop that copies the player position into the seek bar. The
 * send and record-again choices go to the host activity through IListenAudioPreviewDialog, and
 * then the dialog is dismissed.
 */
package com.quadelix.app.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadelix.app.R;
import com.quadelix.app.util.AudioUtils;

import java.util.concurrent.TimeUnit;

public class ListenAudioPreviewDialog extends DialogFragment implements AudioUtils.PlayerListener,
        SeekBar.OnSeekBarChangeListener {

    private static final String TAG = BasicDialog.class.getSimpleName();

    /**
     * ButterKnife.bind fills these in onCreateDialog, so they are null until then.
     */
    @Bind(R.id.llRecordAgain)
    LinearLayout llRecordAgain;
    @Bind(R.id.ivAudioControl)
    ImageView mIvAudio;
    @Bind(R.id.sbAudio)
    SeekBar sbAudio;

    private String name;

    private IListenAudioPreviewDialog mListener;

    /**
     * Both values are in the player's position units. The final time becomes the seek bar's max,
     * so progress maps one to one onto the playback position.
     */
    private int mediaPlayerTimeElapsed;
    private int mediaPlayerFinalTime;

    /**
     * Created in onCreateDialog, so its runnables run on that thread. The seek-bar runnable is
     * posted to it and removed from it.
     */
    private Handler durationHandler;

    public static ListenAudioPreviewDialog newInstance(String name) {
        ListenAudioPreviewDialog frag = new ListenAudioPreviewDialog();
        Bundle args = new Bundle();
        args.putString("name", name);
        frag.setArguments(args);
        return frag;
    }

    public ListenAudioPreviewDialog() {
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTransparentStyle).create();
        View view = inflater.inflate(R.layout.dialog_listen_audio_preview, null);
        ButterKnife.bind(this, view);

        durationHandler = new Handler();

        // The control starts in its play state, matching a player that has not started.
        mIvAudio.setImageResource(R.drawable.ic_play_level_one);

        // This dialog is passed as the listener, so the seek bar's max and its seek handling are
        // set only once onPrepared is called back.
        AudioUtils.instance(getContext()).preparePlayer(AudioUtils.instance(getContext())
                .getFile().getPath(), this);

        alertDialog.setView(view);
        // Together with the key listener below, which consumes every key, the buttons are the only
        // way to close this dialog. Set on the fragment, which applies its flag to the dialog.
        setCancelable(false);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Swallow every key, including back
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                return true;
            }
        });

        return alertDialog;
    }

    @OnClick({R.id.llRecordAgain, R.id.ivAudioControl, R.id.btnNegative, R.id.btnPositive})
    public void onClick(View view) {
        switch (view.getId()) {
            // The record-again row and the negative button have the same outcome. mListener is
            // non-null here because onAttach throws when the activity lacks the interface.
            case R.id.llRecordAgain:
                mListener.recordAgain();
                dismiss();
                break;

            case R.id.btnNegative:
                mListener.recordAgain();
                dismiss();
                break;

            case R.id.btnPositive:
                mListener.sendAudio();
                dismiss();
                break;

            case R.id.ivAudioControl:
                // A tap during playback pauses it; the next tap resumes from there.
                if (AudioUtils.instance(getContext()).isPlaying()) {
                    AudioUtils.instance(getContext()).pausePlayer();
                    durationHandler.removeCallbacks(updateSeekBarTime);
                    mIvAudio.setImageResource(R.drawable.ic_play_level_one);
                    break;
                }

                AudioUtils.instance(getContext()).start();

                // Zeroes the bar and sets the play icon. The next lines then switch to the pause
                // icon and the real position, so after a pause the bar shows the resumed position
                // instead of zero.
                resetPlayer();

                mIvAudio.setImageResource(R.drawable.ic_pause_level_one);
                mediaPlayerTimeElapsed = AudioUtils.instance(getContext()).getCurrentPosition();
                sbAudio.setProgress(mediaPlayerTimeElapsed);
                // Starts the polling loop. A pause tap and onPlayerFinished remove it.
                durationHandler.postDelayed(updateSeekBarTime, 100);

                break;

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (IListenAudioPreviewDialog) getActivity();
        } catch (ClassCastException e) {
            // Failing here ensures mListener is set while the dialog is attached, which onClick
            // relies on.
            throw new ClassCastException(TAG + " must implement FragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPlayerFinished() {
        // Stops the loop before resetting; otherwise the next tick would move the bar off zero
        // again.
        durationHandler.removeCallbacks(updateSeekBarTime);
        resetPlayer();
    }

    @Override
    public void onPreparedError() {

    }

    /**
     * Used on completion and before each start to return the control and the seek bar to their
     * idle look.
     */
    private void resetPlayer() {
        mIvAudio.setImageResource(R.drawable.ic_play_level_one);
        sbAudio.setProgress(0);
    }

    @Override
    public void onPrepared() {
        mediaPlayerFinalTime = AudioUtils.instance(getContext()).getDuration();
        sbAudio.setMax(mediaPlayerFinalTime);
        // Attached only after the max is known, so the seek bar limits user seeks to the audio's
        // length.
        sbAudio.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {

            // The fromUser check excludes the runnable's own setProgress calls, so polling never
            // feeds back into seekTo. Drags while paused only move the bar.
            if (AudioUtils.instance(getContext()).isPlaying() && fromUser) {
                AudioUtils.instance(getContext()).seekTo(progress);
            }
        } catch (Exception e) {
            // If the player throws, the bar is disabled so further drags stop reaching the player.
            seekBar.setEnabled(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface IListenAudioPreviewDialog {
        void recordAgain();

        void sendAudio();
    }

    /**
     * Re-posts itself every 100 ms. For example, with a position of 2500 and a max of 10000, the
     * bar sits at a quarter.
     */
    private Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            //get current position
            mediaPlayerTimeElapsed = AudioUtils.instance(getContext()).getCurrentPosition();
            //set seekbar progress
            sbAudio.setProgress(mediaPlayerTimeElapsed);
            //set time remaining
            double timeRemaining = mediaPlayerFinalTime - mediaPlayerTimeElapsed;

            String.format("%02d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(mediaPlayerTimeElapsed),
                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayerTimeElapsed) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayerTimeElapsed)));

            //repeat again in 100 milliseconds
            durationHandler.postDelayed(this, 100);
        }
    };
}
