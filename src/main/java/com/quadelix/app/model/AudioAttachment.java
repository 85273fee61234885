/*
 * Wraps the audio attachment of one chat message and drives its playback. The constructor builds
 * an mm:ss length label and looks for an already stored local file. The show* methods and status
 * record which control should be shown. start and pause drive an AudioUtils player, which reports
 * back through the PlayerListener callbacks, while updateSeekBarTime polls the position and
 * ISeekChange is told to refresh or to lock scrolling.
 */
package com.quadelix.app.model;

import android.os.Handler;
import android.widget.SeekBar;

import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.FileUtils;
import com.quadelix.app.util.SparkApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AudioAttachment implements AudioUtils.PlayerListener, SeekBar.OnSeekBarChangeListener {
    private static final String TAG = AudioAttachment.class.getSimpleName();
    private final QBChatMessage mMessage;
    private final AudioUtils mAudio;
    private ISeekChange mListener;
    public int mediaPlayerFinalTime, mediaPlayerTimeElapsed;
    public String durationString;
    public Handler durationHandler;
    /**
     * Static, so every instance shares it. While one attachment plays, start() on any other
     * instance does nothing until the first one pauses, finishes or fails.
     */
    private static boolean isPlay = false;
    private File mFile;
    private QBAttachment mAttachment;
    /**
     * After any show* call, exactly one of imageDownload, imagePlay and downloadProgressBar is
     * true.
     */
    public boolean imageDownload,imagePlay, downloadProgressBar, imagePlayEnabled;
    public Status status;



    /**
     * Reschedules itself every 100 ms until pause(), onPlayerFinished() or onPreparedError()
     * removes it. Elapsed time is shown as mm:ss, so 75000 ms gives "01:15".
     */
    public Runnable updateSeekBarTime = new Runnable() {
        public void run() {
            //get current position
            mediaPlayerTimeElapsed = getCurrentPosition();
            double timeRemaining = mediaPlayerFinalTime - mediaPlayerTimeElapsed;
            durationString = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(mediaPlayerTimeElapsed),
                    TimeUnit.MILLISECONDS.toSeconds(mediaPlayerTimeElapsed) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaPlayerTimeElapsed)));
            notifyDataSetChange();
            //repeat yourself that again in 100 miliseconds
            durationHandler.postDelayed(this, 100);
        }
    };
    /**
     * True once a local file is known, either found by the constructor or passed to setFile.
     * start() needs the file when playback begins from zero.
     */
    public boolean isDownloaded(){
        return this.mFile != null;
    }
    public void showProgress(){
        downloadProgressBar =  true;
        imageDownload = false;
        imagePlay = false;
        status = Status.DOWNLOADING;
    }

    public void showReady(){
        imageDownload = false;
        imagePlay = true;
        downloadProgressBar = false;
        imagePlayEnabled = true;
        status = Status.READY;
    }
    public void showInit(){
        downloadProgressBar = false;
        imageDownload = true;
        imagePlay = false;
        mediaPlayerTimeElapsed = 0;
        status = Status.INIT;
    }


    /**
     * Like showReady, but it also zeroes the elapsed time, so the next start() prepares the file
     * again from the beginning.
     */
    private void showReset(){
        imageDownload = false;
        imagePlay = true;
        downloadProgressBar = false;
        mediaPlayerTimeElapsed = 0;
        imagePlayEnabled = true;
        status = Status.RESET;
    }

    public QBAttachment getAttachment() {
        return mAttachment;
    }
    private boolean fileExists(String fname){
        File file = new File(fname);
        return file.exists();
    }

    /**
     * Builds one wrapper per message, in the same order. If any message fails the constructor's
     * conditions, the whole call throws.
     */
    public static List<AudioAttachment> valueOf(List<QBChatMessage> messages) {
        List<AudioAttachment> attachments = new ArrayList<>();
        for (QBChatMessage qbChatMessage : messages) {
            attachments.add(new AudioAttachment(qbChatMessage));
        }
        return attachments;
    }

    /**
     * Only the first attachment is used, and iterator().next() throws on a message with none; the
     * name must parse as a long. Example: 125000 gives 2 minutes and 125 - 120 = 5 seconds, so the
     * label is 02:05. The Handler binds to the calling thread's looper, so construction must
     * happen on a looper thread.
     */
    public AudioAttachment(QBChatMessage message){
        mMessage = message;
        Collection<QBAttachment> attachments = getMessage().getAttachments();
        mAttachment=attachments.iterator().next();
        mAudio = new AudioUtils(SparkApp.getAppContext());
        // the attachment name holds the audio length in milliseconds
        long durationMillis = Long.valueOf(mAttachment.getName());
        durationString = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(durationMillis),
                TimeUnit.MILLISECONDS.toSeconds(durationMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationMillis)));
        this.durationHandler = new Handler();
        // The local path is derived from the message id. If no file is there, mFile stays null;
        // the instance ends in INIT through showInit either way.
        String fname = FileUtils.createAudioFileStr(message.getId());
        if(fileExists(fname)){
            mFile = new File(fname);
        }
        this.mediaPlayerFinalTime = 0;
        this.status = Status.INIT;
        showInit();
    }

    public ISeekChange getmListener(){
       return  mListener;
    }

    public void setmListener(ISeekChange mListener){
        this.mListener = mListener;
    }

    public QBChatMessage getMessage(){
        return mMessage;
    }

    public int getCurrentPosition() {
        return mAudio.getCurrentPosition();
    }

    public int getDuration() {
        return mAudio.getDuration();
    }

    public boolean isPlaying() {
        return mAudio.isPlaying();
    }

    public void seekTo(int progress) {
        mAudio.seekTo(progress);
    }

    /**
     * Schedules the first position poll. If the elapsed time is 0 it prepares the player from
     * mFile, and onPrepared then starts the audio; otherwise it resumes the paused player.
     */
    public void start() {
        if(!isPlay) {
            isPlay = true;
            imagePlayEnabled = false;
            this.durationHandler.postDelayed(updateSeekBarTime, 100);
            if(this.mediaPlayerTimeElapsed == 0) {
                this.mediaPlayerTimeElapsed = getCurrentPosition();
                preparePlayer(this.mFile.getPath(), this);
            } else {
                mAudio.start();
            }
            this.status = Status.PLAYING;
        }
    }

    /**
     * Stores the current position so the next start() resumes rather than preparing again, and
     * stops the polling runnable before pausing the player.
     */
    public void pause() {
        if(isPlay) {
            isPlay = false;
            imagePlayEnabled = true;
            mediaPlayerTimeElapsed = getCurrentPosition();
            durationHandler.removeCallbacks(updateSeekBarTime);
            this.status = Status.PAUSED;
            mAudio.pausePlayer();
        }

    }
    public void preparePlayer(String url, AudioUtils.PlayerListener playerListener) {

        mAudio.preparePlayer(url,playerListener);

    }

    public void setFile(File file){
       this.mFile = file;
    }

    @Override
    public void onPlayerFinished() {

        durationHandler.removeCallbacks(updateSeekBarTime);
        // mListener is used here without the null check that notifyDataSetChange makes, so a
        // listener must be set before playback starts.
        mListener.scrollEnabled(true);
        isPlay = false;
        showReset();
        notifyDataSetChange();
    }

    @Override
    public void onPrepared() {

        this.mediaPlayerFinalTime = getDuration();
        this.mediaPlayerTimeElapsed = 0;
        mListener.scrollEnabled(false);
        mAudio.start();

    }

    /**
     * Does the same cleanup as onPlayerFinished, so a failed prepare leaves the state at RESET and
     * lets any instance start again.
     */
    @Override
    public void onPreparedError() {
        durationHandler.removeCallbacks(updateSeekBarTime);
        mListener.scrollEnabled(true);
        showReset();
        isPlay = false;
        notifyDataSetChange();

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        // Seeks only on user drags while audio plays. Any exception from the player disables this
        // seek bar instead of propagating.
        try{
            if(isPlaying() && fromUser)
                seekTo(progress);
        }catch (Exception e){
            seekBar.setEnabled(false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    private void notifyDataSetChange(){
        if(mListener!=null){
            mListener.onChange();
        }
    }

    /**
     * onChange fires on every 100 ms poll and on finish or failure. scrollEnabled receives false
     * once playback is prepared, and true when it finishes or fails.
     */
    public interface ISeekChange{
        void onChange();
        void scrollEnabled(boolean State);
    }

    public enum Status{
        INIT, READY, RESET, PLAYING, DOWNLOADING, PAUSED
    }
}
