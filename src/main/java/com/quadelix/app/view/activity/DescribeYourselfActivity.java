/*
 * Runs the screen where the user records a short spoken introduction and picks a preferred gender
 * and age range before going to the main screen. DescribeYourselfPresenter listens to the age bar,
 * handles submit, and pushes values back through the IDescribeYourselfView setters. Audio goes
 * through the AudioUtils singleton: rec() starts recording, preparePlayer() loads a file, and the
 * onPrepared, onPlayerFinished, onRecorderSuccess and error callbacks then drive the screen. Four
 * flags decide which mic, play and example taps take effect, and reset() clears them all together
 * with the audio. The chronometer tvTime times recording and playback, and its tick handler ends a
 * recording once it passes 15 seconds.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadelix.app.R;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.AgeRange;
import com.quadelix.app.presenter.activity.DescribeYourselfPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.IDescribeYourselfView;
import com.quadelix.app.util.AnimationUtils;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.view.helper.ProgressDialogManager;
import com.quadelix.app.view.widget.CustomScrollView;

import org.florescu.android.rangeseekbar.RangeSeekBar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class DescribeYourselfActivity extends BaseActivity
    implements IDescribeYourselfView, AudioUtils.PlayerListener, AudioUtils.RecorderListener, Chronometer.OnChronometerTickListener {


    private static final String TAG = WelcomeActivity.class.getSimpleName();

    @Bind(R.id.webView) WebView wvText;
    @Bind(R.id.toolbar) Toolbar mToolbar;

    @Bind(R.id.ivMic) ImageView imgMic;
    @Bind(R.id.ivAnim) ImageView imgAnim;
    @Bind(R.id.ivMicAnimZoom) ImageView imgMicAnim;
    @Bind(R.id.ivPlay) ImageView imgPlay;
    @Bind(R.id.ivReset) ImageView imgReset;
    @Bind(R.id.tvTime) Chronometer tvTime;
    @Bind(R.id.tvIntro) TextView tvIntro;
    @Bind(R.id.viewExample) LinearLayout lyListen;

    @Bind(R.id.scroll) CustomScrollView scrollView;
    @Bind(R.id.tvName) TextView tvName;
    @Bind(R.id.tvAge) TextView mTvAge;
    @Bind(R.id.rsbAge) RangeSeekBar<Integer> mRsAge;

    @Bind(R.id.radioGroup) RadioGroup radioGroup;
    @Bind(R.id.buttonNext) Button btnNext;
    @Bind(R.id.tvStopRecording)TextView tvStopRecording;

    private ProgressDialogManager mProgressDialogManager;
    /**
     * Set while the recorder runs; the tick handler and the second mic tap clear it when they stop
     * the recorder.
     */
    private boolean isRec;
    private boolean isPlaying;
    /**
     * Set by the first mic tap, so the next tap takes the stop branch in onClickRec instead of
     * starting another recording.
     */
    private boolean isRecorded;
    /**
     * True while the example audio plays. It blocks the mic and keeps the timer from starting in
     * onPrepared.
     */
    private boolean isPlayingTutorial;

    private long startRecord;
    private DescribeYourselfPresenter mPresenter;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_describe_yourself);
        // Must run before any bound field is used below, otherwise mRsAge and wvText are still
        // null.
        ButterKnife.bind(this);

        mRsAge.setRangeValues(Constant.MIN_AGE, Constant.MAX_AGE);

        isRec = false;
        isPlaying = false;
        isRecorded = false;
        startRecord = 0;

        mPresenter = new DescribeYourselfPresenter(this);
        mProgressDialogManager = new ProgressDialogManager(getContext());

        loadToWebView();

        // The toolbar has to be installed as the action bar before getSupportActionBar() can
        // return it to set the title.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.title_almost_done));

        mRsAge.setOnRangeSeekBarChangeListener(mPresenter);

    }

    /*
      WebView
      */
    private void loadToWebView() {
        // Using the asset folder as the base URL lets relative references in the generated HTML
        // load from the app's assets.
        wvText.loadDataWithBaseURL("file:///android_asset/",
                StringHelper.getJustifyText(getString(R.string.text_describe_yourself)), "text/html", "UTF-8", null);

        // Set zoom to webView
        wvText.getSettings().setTextZoom(85);
    }

    @OnClick({ R.id.buttonNext, R.id.ivReset, R.id.ivPlay, R.id.viewExample })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buttonNext:
                mPresenter.submit();
                break;
            case R.id.ivReset:
                reset();
                break;
            case R.id.ivPlay:
                isPlaying = true;
                startRecord = 0;
                AudioUtils.instance(getContext()).preparePlayer(AudioUtils.instance(getContext()).getFile().getPath(), this);
                effectPlaying(true);
                break;
            case R.id.viewExample:
                // The example view works as a toggle: the first tap plays the sample, and a second
                // tap while it plays goes through reset() and stops it.
                if (!isPlayingTutorial) {

                    isPlayingTutorial = true;
                    AudioUtils.instance(getContext()).preparePlayer(AudioUtils.getAudioListenExample(), this);
                } else reset();
                break;
        }
    }

    @Override protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * effectPlaying(false) runs first to stop the timer and animations, then setClearAudio(false)
     * brings back the intro views, and only then does cleanAll release the audio.
     */
    private void reset() {
        isPlayingTutorial = false;
        isRecorded = false;
        startRecord = 0;
        isRec = false;
        isPlaying = false;
        effectPlaying(false);
        setClearAudio(false);
        AudioUtils.instance(getContext()).cleanAll();
    }

    // true while recording or playing back, false when stopped
    private void effectPlaying(boolean active) {
        btnNext.setEnabled(!active);

        if (active) {
            Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(80L);

            tvIntro.setVisibility(View.GONE);
            lyListen.setVisibility(View.GONE);

            scrollView.setEnableScrolling(false);
            imgMicAnim.setVisibility(View.VISIBLE);
            imgAnim.setVisibility(View.VISIBLE);
            AnimationUtils.pulse(imgMicAnim);
            AnimationUtils.rotate(imgAnim);
            // Switches the lower area to the running timer and the stop label.
            setClearAudio(true);
        } else {
            stopTimer();

            imgMicAnim.clearAnimation();
            imgAnim.clearAnimation();

            scrollView.setEnableScrolling(true);
            imgMicAnim.setVisibility(View.GONE);
            imgAnim.setVisibility(View.GONE);
        }
    }

    private void stopTimer() {
        if (tvTime != null) {
            tvTime.stop();
        }
    }

    /**
     * getImageMicClear() always sets the idle layout first; when type is true, the branch below
     * then overrides it with the recording layout.
     */
    private void setClearAudio(boolean type){
        getImageMicClear();
        imgPlay.setVisibility(View.INVISIBLE);
        imgReset.setVisibility(View.INVISIBLE);
        if(type) {
            tvIntro.setVisibility(View.GONE);
            lyListen.setVisibility(View.GONE);
            tvTime.setVisibility(View.VISIBLE);
            tvStopRecording.setVisibility(View.VISIBLE);
        } else{
            tvTime.setVisibility(View.GONE);
            tvStopRecording.setVisibility(View.GONE);
            tvIntro.setVisibility(View.VISIBLE);
            lyListen.setVisibility(View.VISIBLE);
        }
    }

    private void getImageMicClear() {
        imgPlay.setVisibility(View.INVISIBLE);
        imgReset.setVisibility(View.INVISIBLE);
        tvTime.setVisibility(View.GONE);
        tvStopRecording.setVisibility(View.GONE);

        tvIntro.setVisibility(View.VISIBLE);
        lyListen.setVisibility(View.VISIBLE);

    }

    /**
     * The finished-recording layout shows play and reset, and the timer stays visible with the
     * final time.
     */
    private void setRecorderAudio() {
        imgPlay.setVisibility(View.VISIBLE);
        imgReset.setVisibility(View.VISIBLE);
        tvStopRecording.setVisibility(View.GONE);

        tvIntro.setVisibility(View.GONE);
        lyListen.setVisibility(View.GONE);
        tvTime.setVisibility(View.VISIBLE);
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public AppCompatActivity getActivity() {
        return this;
    }

    @Override public void showProgress(String message) {
        mProgressDialogManager.setMessage(message);
        mProgressDialogManager.show();
    }

    @Override public void hideProgress() {
        mProgressDialogManager.dismiss();
    }

    /**
     * A first tap starts recording only if nothing is playing. A later tap stops it. A tutorial in
     * progress makes the whole tap a no-op.
     */
    @OnClick(R.id.ivMic) public synchronized void onClickRec() {
        if (!isPlayingTutorial) {
            if (!isRecorded) {
                isRecorded = true;
                if (!isRec && !isPlaying) {
                    AudioUtils.instance(getContext()).rec(this);
                    initTimer();
                    isRec = true;
                    effectPlaying(true);
                }
            } else {
                // The chronometer shows "MM:SS". A reading of 00:00 or 00:01 means the recording
                // is shorter than two seconds, so it is discarded. Because reset() clears isRec,
                // the stop block below is then skipped.
                if(tvTime.getText().toString().equalsIgnoreCase("00:00") || tvTime.getText().toString().equalsIgnoreCase("00:01")) {
                    showToast(getString(R.string.label_error_message_short));
                    reset();
                }
                if(isRec) {
                    isRec = false;
                    AudioUtils.instance(getContext()).stopRecorder();
                    stopTimer();
                    effectPlaying(false);
                    setRecorderAudio();
                }
            }
        }
    }

    @Override protected void onPause() {
        // Sending the reset view through onClick reaches reset(), so leaving the screen discards
        // any recording, playback or tutorial.
        onClick(imgReset);
        stopTimer();
        super.onPause();
    }

    private void initTimer() {
        // Setting the base to the current elapsed time makes the display count up from 00:00.
        tvTime.setBase(SystemClock.elapsedRealtime());
        tvTime.setOnChronometerTickListener(this);
        tvTime.start();
    }

    /*
    AudioUtils
    */
    @Override public void onPlayerFinished() {
        // The tutorial never changed the layout, so when it ends only its flag is cleared. The end
        // of the user's own playback restores the recorded layout instead.
        if (isPlayingTutorial) {
            isPlayingTutorial = false;
        } else {
            stopTimer();
            isPlaying = false;
            effectPlaying(false);
            setRecorderAudio();
        }
    }

    @Override public void onPrepared() {
        AudioUtils.instance(getContext()).start();
        // Only playback of the user's own recording is timed; the example plays without the timer.
        if(!isPlayingTutorial) {
            initTimer();
        }
    }

    @Override public void onPreparedError() {
        // A player that fails to prepare is handled like a reset tap, so the flags and layout go
        // back to their idle state.
        onClick(imgReset);
    }

    @Override public void onRecorderError() {
        onClick(imgReset);
    }

    @Override public void onRecorderSuccess() {
        // During the tutorial the screen is left untouched.
        if (!isPlayingTutorial) {
            effectPlaying(false);
            setRecorderAudio();
        }
    }

    @Override public void setFirstName(String firstName) {
        // The first name is wrapped in bold HTML and joined with the greeting string, then
        // rendered as styled text.
        tvName.setText(Html.fromHtml(StringHelper.parseToBoldHtml(firstName) + ", " + getString(R.string.title_introduce_yourself)));
    }

    @Override public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override public void goToMain() {
        Intent intent = new Intent(this.getContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override public void setAge(String age) {
        this.mTvAge.setText(age);
    }

    @Override public void setRadioGroup(int checkedId) {
        radioGroup.check(checkedId);
    }

    @Override public User.UserGender getRadioGroupSelect() {
        User.UserGender gender;

        // Any id other than the two gender buttons, including no selection, maps to BOTH.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rbMen: gender = User.UserGender.MALE; break;
            case R.id.rbWomen: gender = User.UserGender.FEMALE; break;
            default: gender = User.UserGender.BOTH; break;
        }

        return gender;
    }

    @Override public AgeRange getRangeSeekBar() {
        // The selected bounds are turned into strings because AgeRange takes string values.
        return new AgeRange(String.valueOf(mRsAge.getSelectedMinValue()), String.valueOf(mRsAge.getSelectedMaxValue()));
    }
    @Override public void setRange(int mMinAge, int mMaxAge) {
        mRsAge.setSelectedMaxValue(mMaxAge);
        mRsAge.setSelectedMinValue(mMinAge);
    }

    /**
     * The empty body does not call super, so the back button does nothing here and the screen is
     * left through goToMain.
     */
    @Override
    public void onBackPressed() {
        // Block back
    }

    @Override public void onChronometerTick(Chronometer chronometer) {

        // Recording is capped at 15 seconds
        if (chronometer.getText().toString().equalsIgnoreCase("00:16") || chronometer.getText().toString().equalsIgnoreCase("00:17")) {

            if(isRec) {
                isRec = false;
                AudioUtils.instance(getContext()).stopRecorder();
            }

            chronometer.setText("00:15");
        }
    }

    @Override public String getScreenName() {
        // A fixed label for this screen, returned through getScreenName for BaseActivity to use.
        return "Tutorial -> Grabar Audio";
    }
}
