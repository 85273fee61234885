/*
 * Wraps one MediaPlayer and one MediaRecorder behind a shared instance that callers reach through
 * instance. Playback runs preparePlayer, then the listener's onPrepared, then start, and
 * completion is forwarded as onPlayerFinished. Recording runs rec and then stopRecorder, after
 * which getFile holds the recorded file. Each prepare or rec call releases the previous player or
 * recorder first, so at most one of each is held, and cleanAll releases both. The two static
 * helpers pick a raw audio resource from the session user's gender and the device language.
 */
package com.quadelix.app.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.util.Log;

import com.quadelix.app.R;
import com.quadelix.app.model.User;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * @noinspection UnusedDeclaration
 */
public class AudioUtils implements MediaRecorder.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private static final String TAG = AudioUtils.class.getSimpleName();

    private File mFile;
    private MediaRecorder mRecorder;
    private MediaPlayer mPlayer;
    private Context mContext;

    private RecorderListener mRecorderListener;
    private PlayerListener mPlayerListener;

    private static AudioUtils audioUtils = null;

    /**
     * Creates the shared instance on first use, then replaces its context on every call. Later
     * player creation and data sources therefore use the most recent caller's context.
     */
    public static AudioUtils instance(Context context){
        if (audioUtils == null){
            audioUtils = new AudioUtils(context);
        }
        audioUtils.setContext(context);

        return audioUtils;
    }

    public AudioUtils(Context appContext) {
        mContext = appContext;
    }

    private void AudioUtils(){

    }

    /**
     * Asynchronous: returns before the player is ready, and playback begins only when the caller
     * calls start, normally from onPrepared. A null url is turned into an empty string before
     * parsing.
     */
    public void preparePlayer(String url, PlayerListener playerListener) {
        if(url==null){
            url="";
        }

        cleanPlayer();
        // A null listener keeps whichever listener an earlier call stored.
        if(playerListener!=null){
            mPlayerListener = playerListener;
        }
        mPlayer = new MediaPlayer();

        try {
            mPlayer.setDataSource(getContext(), Uri.parse(url));
            mPlayer.setOnPreparedListener(this);
            mPlayer.prepareAsync();
        } catch (IOException e) {
            // setDataSource failures are reported through the listener instead of being thrown.
            mPlayerListener.onPreparedError();
        }
    }

    public void preparePlayer(int raw, PlayerListener playerListener) {
        cleanPlayer();
        if(playerListener!=null){
            mPlayerListener = playerListener;
        }
        // MediaPlayer.create returns an already prepared player for the raw resource, so playback
        // starts right away without waiting for onPrepared.
        mPlayer = MediaPlayer.create(this.mContext, raw);
        mPlayer.setOnPreparedListener(this);
        start();
    }

    /**
     * Starts recording into a new timestamped file from FileUtils. Any failure during setup is
     * logged and reported through onRecorderError, and the recorder is left unstarted.
     */
    public void rec(RecorderListener recorderListener) {
        cleanRecorder();
        mRecorderListener = recorderListener;
        mRecorder = new MediaRecorder();
        mRecorder.setOnErrorListener(this);
        try {
            mFile = FileUtils.createAudioFile();
            // MediaRecorder requires this order: source, output format, encoder, output file, then
            // prepare and start; calling them out of order throws IllegalStateException.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            mRecorder.setOutputFile(mFile.getPath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            mRecorderListener.onRecorderError();
            Log.e(TAG, "error recorder", e);
        }


    }

    public File getFile() {
        return mFile;
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(this);
            mPlayer.start();
            Log.d(TAG, "start");
        }
    }

    public void pausePlayer() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stopRecorder() {

        // Does nothing when no recording is active.
        if     (mRecorder != null) {
            try {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
                mRecorderListener.onRecorderSuccess();
                // Opens the finished file in a throwaway player only to read its length in
                // milliseconds for the log line, then releases it.
                MediaPlayer mp = MediaPlayer.create (mContext, Uri.parse (mFile.getPath()));
                int duration = mp.getDuration();
                mp.release();
                android.util.Log.d("@@##", "MediaRecorder sendAudioFileToLayer duration = " + duration);
            } catch (Exception e) {
                mRecorderListener.onRecorderError();
            }
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public void cleanPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public void cleanRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        mRecorderListener.onRecorderError();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(mPlayerListener != null) mPlayerListener.onPlayerFinished();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if(mPlayerListener != null)  mPlayerListener.onPrepared();
    }

    /**
     * Both position getters report 0 when no player exists, so progress UI can poll them before or
     * after playback.
     */
    public int getDuration() {
        return (mPlayer != null) ? mPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return (mPlayer != null) ? mPlayer.getCurrentPosition() : 0;
    }

    public void seekTo(int progress) {
        if(mPlayer != null) {
            mPlayer.seekTo(progress);
        }
    }

    /**
     * Releases both media objects and forgets the recorded file, so getFile returns null
     * afterwards.
     */
    public void cleanAll() {
        cleanPlayer();
        cleanRecorder();
        mFile = null;
    }

    /**
     * Requires a session user. Language es selects a Spanish clip and anything else an English
     * one. A non-null gender other than FEMALE selects the mujer clip, while a null or FEMALE
     * gender selects the hombre clip.
     */
    public static int getAudioGender() {
        String locale = Locale.getDefault().getLanguage();

        if (SessionManager.getInstance().getUser().getGender() != null
                && !SessionManager.getInstance().getUser().getGender().equals(User.UserGender.FEMALE)) {
            if (locale.equals("es")) {
                return R.raw.mujer_espanol;
            } else {
                return R.raw.mujer_ingles;
            }
        } else {
            if (locale.equals("es")) {
                return R.raw.hombre_espanol;
            } else {
                return R.raw.hombre_ingles;
            }
        }
    }

    /**
     * Uses the same language rule as getAudioGender with the gender branches swapped. A non-null
     * gender other than FEMALE gives the hombre clip, and a null or FEMALE gender gives the mujer
     * clip.
     */
    public static int getAudioListenExample() {
        String locale = Locale.getDefault().getLanguage();

        if (SessionManager.getInstance().getUser().getGender() != null
                && !SessionManager.getInstance().getUser().getGender().equals(User.UserGender.FEMALE)) {
            if (locale.equals("es")) {
                return R.raw.hombre_espanol;
            } else {
                return R.raw.hombre_ingles;
            }
        } else {
            if (locale.equals("es")) {
                return R.raw.mujer_espanol;
            } else {
                return R.raw.mujer_ingles;
            }
        }
    }

    public interface PlayerListener{

        void onPrepared();
        void onPlayerFinished();
        void onPreparedError();
    }

    /** @noinspection WeakerAccess*/
    public interface RecorderListener{

        void onRecorderSuccess();
        void onRecorderError();
    }
}
