/*
 * Runs the user's profile screen: name, round avatar, pixelated avatar, language tags, a short
 * voice message and a new profile picture. ProfilePresenter owns the data and calls back through
 * the IProfileView methods to fill views, show progress and ask for dialogs. Recording and
 * playback go through the shared AudioUtils instance, which reports back through the player and
 * recorder listener methods. The flags isRecording, isPlaying, isRecorded and action are shared by
 * the mic and play taps, the chronometer tick and those audio callbacks, and onPause puts them
 * back to idle. A picture comes from the camera or the gallery, returns to onActivityResult, is
 * cropped square and is then handed to the presenter.
 */
package com.quadelix.app.view.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.soundcloud.android.crop.Crop;
import com.quadelix.app.R;
import com.quadelix.app.model.Language;
import com.quadelix.app.presenter.activity.ProfilePresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.IProfileView;
import com.quadelix.app.util.AnimationUtils;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.FileUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.view.dialog.BasicDialog;
import com.quadelix.app.view.helper.CircleTransform;
import com.quadelix.app.view.helper.ProgressDialogManager;
import com.quadelix.app.view.helper.adapter.TagsLanguageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProfileActivity extends BaseActivity implements IProfileView, AudioUtils.PlayerListener, AudioUtils.RecorderListener, BasicDialog.IBasicDialog, Chronometer.OnChronometerTickListener {
    private static final String TAG = ProfileActivity.class.getSimpleName();
    private ProgressDialogManager mProgressDialogManager;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.tvName)
    TextView mTvName;
    @Bind(R.id.ivAvatar)
    ImageView mIvAvatar;
    @Bind(R.id.ivOriginalPicture)
    ImageView mIvOriginalPicture;
    @Bind(R.id.ivPixelatePicture)
    ImageView mIvPixelatePicture;
    @Bind(R.id.viewMic)
    View mViewMic;
    @Bind(R.id.ivMic)
    ImageView mIvMic;
    @Bind(R.id.ivPlay)
    ImageView mIvPlay;
    @Bind(R.id.pbAvatar)
    ProgressBar mPbAvatar;
    @Bind(R.id.tvTime)
    Chronometer mTvTime;
    @Bind(R.id.tvRecordAudio)
    TextView mTvRecordAudio;
    @Bind(R.id.tvPlay)
    TextView mTvPlay;
    @Bind(R.id.tagsCollection)
    TagsLanguageView tagsCollection;

    /**
     * Holds the camera output file only between choosing Camera and getting its result. A null
     * value makes the pick result be treated as a gallery choice.
     */
    private File mFileFromCamera;
    private ProfilePresenter mPresenter;
    /**
     * isRecorded means a finished recording exists: play then uses it, and the next mic tap
     * discards it.
     */
    private boolean isRecorded;
    private boolean isRecording;
    private boolean isPlaying;
    private long startRecord;
    /**
     * Mic tap state: 0 means the next tap may start a recording, 1 means the next tap stops one.
     */
    private int action;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);
        mProgressDialogManager = new ProgressDialogManager(getContext());
        isRecording = false;
        isPlaying = false;
        startRecord = 0;
        action = 0;
        mPresenter = new ProfilePresenter(this);
        // The activity can be recreated while the camera app is open. Restoring the file keeps the
        // pick result cropping the photo instead of reading intent data.
        if (savedInstanceState != null) mFileFromCamera = (File) savedInstanceState.getSerializable("fileFromCamera");
        mToolbar.setTitle(R.string.title_profile);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("fileFromCamera", mFileFromCamera);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change, whether focus is gained or lost.
        mPresenter.onWindowFocusChanged();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the Calligraphy library apply its fonts to inflated
        // views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void updateLanguages(List<Language> languages) {
        // A null list would throw here, at size(), before any tags are set.
        Crashlytics.log(Log.DEBUG, TAG, "Set languages... " + languages.size());
        // The presenter is passed in with the items, so tag interactions can reach it.
        tagsCollection.setItems(languages, mPresenter);
        tagsCollection.drawItemView();
    }

    @Override
    public void doPositiveClick() {
        // A positive answer in the basic dialog removes the current language. Negative, neutral
        // and back do nothing.
        mPresenter.removeCurrentLanguage();
    }

    @Override
    public void doNegativeClick() {

    }

    @Override
    public void doNeutralClick() {

    }

    @Override
    public void doBackPressed() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_done:
                // Submitting is refused while recording. The break skips submit, but the item
                // still goes on to super.
                if (isRecording) {
                    showToast(getString(R.string.message_finish_recording_audio));
                    break;
                }
                mPresenter.submit();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops and releases the player and recorder and throws away any
        // recording not yet submitted.
        reset();
    }

    @OnClick({R.id.ivPlay, R.id.ivOriginalPicture})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPlay:
                // A tap is ignored while audio is already playing or recording, so two players
                // never start.
                if (isPlaying || isRecording) break;
                isPlaying = true;
                startRecord = 0;
                // Play the freshly recorded file if there is one, otherwise the user's saved message
                if (AudioUtils.instance(getContext()).getFile() != null && isRecorded) {
                    AudioUtils.instance(getContext()).preparePlayer(AudioUtils.instance(getContext()).getFile().getPath(), this);
                } else {
                    AudioUtils.instance(getContext()).preparePlayer(SessionManager.getInstance().getUser().getMessage(), this);
                }
                // This sets isPlaying, forces isRecording false and pulses the play icon. Playback
                // itself starts later, in onPrepared.
                effectPlaying(true, false);
                break;
            case R.id.ivOriginalPicture:
                showDialogImage();
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public void showProgress(String message) {
        mProgressDialogManager.setMessage(message);
        mProgressDialogManager.show();
    }

    @Override
    public void hideProgress() {
        mProgressDialogManager.dismiss();
    }

    @Override
    public void setName(String name) {
        mTvName.setText(name);
    }

    @Override
    public void setAvatar(String avatar) {
        // Clearing cancels any earlier load into this view, so an older request cannot overwrite
        // the new avatar.
        Glide.clear(mIvAvatar);
        Glide.with(this)
                .load(avatar)
                .centerCrop()
                .transform(new CircleTransform(getContext()))
                .into(mIvAvatar);
    }

    @Override
    public void setImageProfile(Uri uri) {
        Glide.clear(mIvOriginalPicture);
        Glide.with(this)
                .load(uri)
                .centerCrop()
                .transform(new CircleTransform(this))
                .into(mIvOriginalPicture);
    }

    @Override
    public void showProgressImage() {
        mPbAvatar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPixelateAvatar(String avatarPixelate) {
        // The placeholder drawable shows until the pixelated image has loaded.
        Glide.with(this)
                .load(avatarPixelate)
                .centerCrop()
                .placeholder(R.drawable.borde)
                .transform(new CircleTransform(this))
                .into(mIvPixelatePicture);
    }

    @Override
    public void showDialog(String message, String positive, String negative) {
        // The activity implements BasicDialog.IBasicDialog, and its doPositiveClick removes the
        // current language.
        final BasicDialog basicDialog = BasicDialog.newInstance(null, message, positive, negative, null);
        basicDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void hideProgressImage() {
        mPbAvatar.setVisibility(View.GONE);
    }

    @Override
    public void showToast(final String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isRecorded() {
        return isRecorded;
    }

    @Override
    public void setRecorded(boolean recorded) {
        isRecorded = recorded;
    }

    @Override
    public int getPixelateAvatarWidth() {
        // Returns 0 until the view has been laid out.
        return mIvPixelatePicture.getWidth();
    }

    @Override
    public int getPixelateAvatarHeight() {
        return mIvPixelatePicture.getHeight();
    }

    private void showDialogImage() {
        // Cleared first so that a later gallery pick is not taken for a camera result.
        mFileFromCamera = null;
        final CharSequence[] items = {"Camera", "Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setTitle("Choose a picture from");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        try {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            mFileFromCamera = FileUtils.createImageFile();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileFromCamera));
                            // The camera uses Crop.REQUEST_PICK as its request code, so camera and
                            // gallery results arrive in the same onActivityResult case and are
                            // told apart by mFileFromCamera.
                            ProfileActivity.this.startActivityForResult(takePictureIntent, Crop.REQUEST_PICK);
                        } catch (IOException ex) {
                            // If the image file cannot be created, the error is only logged, no
                            // camera is launched and mFileFromCamera stays null.
                            Log.e(TAG, StringHelper.toString(ex));
                        }
                        break;
                    case 1:
                        Crop.pickImage(getActivity());
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void reset() {
        // Returns the screen to idle: all flags are cleared, the play label and mic icon are
        // restored, and the shared player and recorder are released.
        startRecord = 0;
        isRecorded = false;
        isRecording = false;
        isPlaying = false;
        action = 0;
        mTvPlay.setText(R.string.label_play);
        setClearAudio();
        AudioUtils.instance(getContext()).cleanPlayer();
        AudioUtils.instance(getContext()).cleanRecorder();
    }

    /**
     * The parameters overwrite both flags. For example, effectPlaying(false, false) stops the
     * timer and clears both the mic and play animations.
     */
    private void effectPlaying(final boolean isPlaying, boolean isRec) {
        this.isPlaying = isPlaying;
        this.isRecording = isRec;
        if (isRec) {
            Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // An 80 ms vibration marks the start of a recording.
            v.vibrate(80);
            AnimationUtils.pulse(mIvMic);
        } else {
            stopTimer();
            mIvMic.clearAnimation();
        }
        if (isPlaying) AnimationUtils.pulse(mIvPlay);
        else mIvPlay.clearAnimation();
    }

    private void initTimer() {
        mTvTime.setVisibility(View.VISIBLE);
        mTvRecordAudio.setVisibility(View.GONE);
        // Setting the base to now makes the chronometer count up from 00:00.
        mTvTime.setBase(SystemClock.elapsedRealtime());
        mTvTime.setOnChronometerTickListener(this);
        mTvTime.start();
    }

    private void stopTimer() {
        // The null check lets this run when the chronometer field is not set.
        if (mTvTime != null) mTvTime.stop();
    }

    private void setClearAudio() {
        Glide.clear(mIvMic);
        Glide.with(this)
                .load(R.drawable.ic_play_record_audio)
                .centerCrop()
                .transform(new CircleTransform(this))
                .into(mIvMic);
        // INVISIBLE keeps the timer's layout space while the label takes its place.
        mTvTime.setVisibility(View.INVISIBLE);
        mTvRecordAudio.setVisibility(View.VISIBLE);
    }

    private void setRecorderAudio() {
        Glide.clear(mIvMic);
        Glide.with(this)
                .load(R.drawable.ic_undo)
                .transform(new CircleTransform(this))
                .centerCrop()
                .into(mIvMic);
    }

    // Toggles between starting and stopping a recording; a tap after a finished recording discards it
    @OnClick(R.id.viewMic)
    public synchronized void onRec() {
        // Trace from idle: the first tap sets action to 1 and starts recording, and the second
        // sets it back to 0 and stops. If a recording exists, the first tap calls reset, which
        // also returns action to 0. If audio is playing, action still becomes 1 but nothing
        // starts, so the next tap only resets it to 0.
        if (action == 0) {
            action = 1;
            if (isRecorded) {
                // Stops the recording animation while keeping the play state. The reset that
                // follows clears everything anyway.
                effectPlaying(isPlaying, false);
                Log.d(TAG, "ACTION_DOWN isRecorded");
                reset();
            } else if (!isRecording && !isPlaying) {
                Log.d(TAG, "ACTION_DOWN");
                AudioUtils.instance(getContext()).rec(this);
                initTimer();
                isRecording = true;
                effectPlaying(false, true);
            }
        } else if (action == 1) {
            action = 0;
            if (isRecording) {
                Log.d(TAG, "ACTION_UP isRecording");
                // Marked as recorded before stopping. onRecorderSuccess sets it again and swaps in
                // the undo icon.
                isRecorded = true;
                effectPlaying(false, false);
                AudioUtils.instance(getContext()).stopRecorder();
                stopTimer();
            }
        }
    }

    @Override
    public void onPlayerFinished() {
        isPlaying = false;
        effectPlaying(false, false);
    }

    @Override
    public void onPrepared() {
        // The player prepares asynchronously, so playback starts only in this callback. A
        // preparation error goes through reset instead.
        AudioUtils.instance(getContext()).start();
    }

    @Override
    public void onPreparedError() {
        reset();
    }

    @Override
    public void onRecorderError() {
        reset();
    }

    @Override
    public void onRecorderSuccess() {
        // After a successful recording, the mic icon becomes an undo icon and the play label says
        // it will play the new audio.
        isRecorded = true;
        effectPlaying(false, false);
        setRecorderAudio();
        mTvPlay.setText(R.string.label_play_new_audio);
    }

    // Stops the recording once it passes 15 seconds
    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // The check matches the displayed text, so it fires on the tick that shows 16 seconds. The
        // recorder is stopped and action returns to 0, so the next mic tap starts fresh.
        if (chronometer.getText().toString().equalsIgnoreCase("00:16")) {
            if (isRecording) {
                isRecorded = true;
                action = 0;
                AudioUtils.instance(getContext()).stopRecorder();
            }
            // The display is written back to 00:15 so the recording never appears longer than the
            // limit.
            chronometer.setText("00:15");
        }
    }

    private void beginCrop(Uri source) {
        try {
            Uri destination = Uri.fromFile(FileUtils.createImageFile());
            // The cropped square image goes to a fresh file. If that file cannot be created, no
            // crop is started and the user is told.
            Crop.of(source, destination).asSquare().start(this);
        } catch (IOException io) {
            showToast(getString(R.string.title_internal_error));
        }

    }

    private void handleCrop(int resultCode, Intent result) {
        Log.d(TAG, "handleCrop " + resultCode + " " + result);
        // A null result is only logged, and a cancelled crop (neither OK nor error) is ignored.
        if (result != null) {
            if (resultCode == RESULT_OK) {
                // The URI of the cropped image goes to the presenter, which takes over the upload
                // and display.
                mPresenter.setAvatar(Crop.getOutput(result));
            } else if (resultCode == Crop.RESULT_ERROR) {
                // On a crop failure, the error message carried in the result is shown to the user.
                Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e(TAG, "handleCrop result null");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        Crashlytics.log(Log.DEBUG, TAG, "--->onActivityResult PRUEBA");
        // The presenter sees every result first, before crop handling here.
        mPresenter.onActivityResult(requestCode, responseCode, intent);
        Log.d(TAG, "onActivityResult");
        Log.d(TAG, requestCode + " " + responseCode + " ");
        switch (requestCode) {
            case Crop.REQUEST_CROP:
                handleCrop(responseCode, intent);
                break;
            case Crop.REQUEST_PICK:
                // Only a successful pick starts a crop. A non-null camera file means the photo was
                // taken with the camera; otherwise the gallery URI in the intent is cropped.
                if (responseCode == RESULT_OK) {
                    if (mFileFromCamera != null) {
                        beginCrop(Uri.fromFile(mFileFromCamera));
                    } else {
                        beginCrop(intent.getData());
                    }
                }
                break;
        }
    }

    @Override
    public String getScreenName() {
        // A fixed label for this screen, returned through the BaseActivity override.
        return "Menu -> Perfil";
    }
}
