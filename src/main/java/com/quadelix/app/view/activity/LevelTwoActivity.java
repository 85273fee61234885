package com.quadelix.app.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quadelix.app.R;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.presenter.activity.LevelTwoPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.ILevelTwoView;
import com.quadelix.app.util.AnimationUtils;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.ImageUtil;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.view.dialog.ListenAudioPreviewDialog;
import com.quadelix.app.view.dialog.ReportDialog;
import com.quadelix.app.view.helper.ProgressDialogManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LevelTwoActivity
        extends BaseActivity
        implements ILevelTwoView, AudioUtils.PlayerListener, ReportDialog.IReportDialog, ListenAudioPreviewDialog.IListenAudioPreviewDialog {

    /**
     * Serves as the log tag and as the fragment tag for both dialogs shown from this screen.
     */
    private final static String TAG = FeedbackActivity.class.getSimpleName();

    // Toolbar
    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    // Collapsing Toolbar
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    // ImageView Avatar
    @Bind(R.id.ivAvatar)
    ImageView mIvAvatar;

    // Location
    @Bind(R.id.tvCity)
    TextView tvCity;
    /**
     * setCountryFlag puts its text here, so this TextView shows the flag string, not a country
     * name.
     */
    @Bind(R.id.tvCountry)
    TextView tvCountry;

    // View of intro
    @Bind(R.id.tvAnswerCounterpart)
    TextView mTvAnswerCounterpart;
    @Bind(R.id.tvQuestionCounterpart)
    TextView mTvQuestionCounterpart;
    @Bind(R.id.play)
    ImageView mPlayIntro;
    @Bind(R.id.ivAnim)
    ImageView mPlayAnim;
    /**
     * This frame carries the btn_play id. It is pulsed while the intro plays, and
     * hideIntro/showIntro toggle its visibility through findViewById.
     */
    @Bind(R.id.btn_play)
    FrameLayout mBorderPlay;

    // View Selector of audios
    @Bind(R.id.ivIconCounterpartAnswer)
    ImageView mIvIconCounterpartAnswer;
    @Bind(R.id.ivIconCounterpartQuestion)
    ImageView mIvIconCounterpartQuestion;
    @Bind(R.id.ivIconYourAnswer)
    ImageView mIvIconYourAnswer;
    @Bind(R.id.ivIconYourQuestion)
    ImageView mIvIconYourQuestion;
    @Bind(R.id.vCounterpartAnswer)
    FrameLayout mVCounterpartAnswer;
    @Bind(R.id.vCounterpartQuestion)
    FrameLayout mVCounterpartQuestion;
    @Bind(R.id.vYourAnswer)
    FrameLayout mVYourAnswer;
    @Bind(R.id.vYourQuestion)
    FrameLayout mVYourQuestion;
    @Bind(R.id.ivAnimYourQuestion)
    ImageView mIvAnimYourQuestion;
    @Bind(R.id.ivAnimYourAnswer)
    ImageView mIvAnimYourAnswer;
    @Bind(R.id.tvFooterYourAnswer)
    TextView mTvFooterYourAnswer;
    @Bind(R.id.tvFooterYourQuestion)
    TextView mTvFooterYourQuestion;

    // TextView Headers and footers for the view selectors
    @Bind(R.id.tvHeader)
    TextView mTvHeader;
    @Bind(R.id.tvFooter)
    TextView mTvFooter;

    // View and buttons of like/dislike
    @Bind(R.id.viewLikes)
    View mViewLikes;
    @Bind(R.id.ivDislike)
    ImageView mIvDislike;
    @Bind(R.id.ivLike)
    ImageView mIvLike;

    /**
     * Nested scrolling is switched off by every initAnim* call and back on by every stopAnim*
     * call.
     */
    @Bind(R.id.rvToDoList)
    NestedScrollView mScrollView;

    /**
     * Created in onCreate and reused for every showProgress/hideProgress pair.
     */
    private ProgressDialogManager mProgressDialogManager;

    /**
     * Holds the last value passed to effectPlayIntro. onPause, onPlayerFinished and
     * onPreparedError reset it to false.
     */
    private boolean playing;

    private Integer mCurrentAudioId = null;

    /**
     * Built once in onCreate and used by nearly every callback below, so none of them may run
     * before onCreate finishes.
     */
    private LevelTwoPresenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_two);
        // This must follow setContentView, because the binder looks up ids in the inflated layout.
        // Until it runs, every @Bind field is null.
        ButterKnife.bind(this);

        mProgressDialogManager = new ProgressDialogManager(getContext());

        // The Sparkd comes from the intent extra keyed "sparkd". If the extra is absent,
        // getParcelableExtra returns null and the presenter receives null.
        mPresenter = new LevelTwoPresenter((Sparkd) getIntent().getParcelableExtra("sparkd"),this);

        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        // The toolbar's back arrow behaves like the system Back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * This fires both when focus is gained and when it is lost, and the presenter is called either
     * way without the flag. Once the window has focus, views are laid out, so
     * getAvatarWidth/Height no longer return 0.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mPresenter.onWindowFocusChanged();
    }

    /**
     * Reached only through the debounced listeners set by the view binder. Each id maps to exactly
     * one presenter call, and an id missing from the switch is ignored.
     */
    @OnClick({R.id.btn_play, R.id.ivDislike, R.id.ivLike, R.id.vCounterpartAnswer,
            R.id.vCounterpartQuestion, R.id.vYourQuestion, R.id.vYourAnswer})
    public void onClick(View v) {
        Log.d(TAG, "onClick");
        switch (v.getId()) {
            case R.id.btn_play:
                mPresenter.onClickPlayIntro();
                break;
            case R.id.ivDislike:
                mPresenter.dislike();
                break;
            case R.id.ivLike:
                mPresenter.like();
                break;
            case R.id.vYourQuestion:
                mPresenter.onClickYourQuestion();
                break;
            case R.id.vCounterpartAnswer:
                mPresenter.onClickCounterpartAnswer();
                break;
            case R.id.vCounterpartQuestion:
                mPresenter.onClickCounterpartQuestion();
                break;
            case R.id.vYourAnswer:
                mPresenter.onClickYourAnswer();
                break;
        }
    }

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to views inflated later by
     * setContentView.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_level_detail, menu);
        return true;
    }

    /**
     * The report item opens the dialog, but every item, including action_report, still returns the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_report:
                showReportDialog();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * This only resets the intro button's look and the playing flag. It makes no AudioUtils call,
     * so the player is not paused here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        effectPlayIntro(false);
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
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void playSound(String url) {
        // This activity is passed as the PlayerListener, so preparation and completion come back
        // through onPrepared, onPreparedError and onPlayerFinished below.
        AudioUtils.instance(getContext()).preparePlayer(url, this);
    }

    @Override
    public void stopSound() {
        AudioUtils.instance(getContext()).pausePlayer();
    }

    @Override
    public void onPlayerFinished() {

        // The presenter is told first. Then every audio and intro animation is cleared, whichever
        // one was actually playing.
        mPresenter.onPlayerFinished();

        stopAnimMicYourAnswer();
        stopAnimMicYourQuestion();
        stopAnimCounterAnswer();
        stopAnimCounterQuestion();
        effectPlayIntro(false);
    }

    @Override
    public void onPrepared() {
        AudioUtils.instance(getContext()).start();
    }

    /**
     * The UI is reset the same way as on completion, but the presenter is not notified of the
     * failure.
     */
    @Override
    public void onPreparedError() {
        stopAnimMicYourAnswer();
        stopAnimMicYourQuestion();
        stopAnimCounterAnswer();
        stopAnimCounterQuestion();
        effectPlayIntro(false);
    }

    /**
     * Returns 0 until the avatar has been laid out. The same holds for getAvatarHeight.
     */
    @Override
    public int getAvatarWidth() {
        return mIvAvatar.getWidth();
    }

    @Override
    public int getAvatarHeight() {
        return mIvAvatar.getHeight();
    }

    /**
     * The int is a string resource id, passed to the setText(int) overload, not a number to
     * display.
     */
    @Override
    public void setTextFooterYourQuestion(int text) {
        mTvFooterYourQuestion.setText(text);
    }

    @Override
    public void setTextFooterYourAnswer(int text) {
        mTvFooterYourAnswer.setText(text);
    }

    @Override
    public void hideIntro() {
        // R.id.btn_play is the same FrameLayout bound to mBorderPlay, so this hides the whole play
        // control.
        findViewById(R.id.btn_play).setVisibility(View.GONE);
    }

    @Override
    public void showIntro() {
        findViewById(R.id.btn_play).setVisibility(View.VISIBLE);
    }

    /**
     * nameBirth becomes the collapsing toolbar title. name is the format argument for the header,
     * the footer and both counterpart labels. For example, with name "Ana", each of the four
     * strings is formatted with "Ana".
     */
    @Override
    public void setName(String name, String nameBirth) {
        mCollapsingToolbarLayout.setTitle(nameBirth);
        mTvHeader.setText(getString(R.string.message_information_level_two, name));
        mTvFooter.setText(getString(R.string.message_footer_level_two, name));
        mTvAnswerCounterpart.setText(getString(R.string.label_name_answer, name));
        mTvQuestionCounterpart.setText(getString(R.string.label_name_question, name));
    }

    @Override
    public void setAvatar(String url) {
        // The placeholder stays visible until the URL loads, and the image is center-cropped to
        // the avatar's bounds.
        Glide.with(this)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.img_pixelada)
                .into(mIvAvatar);
    }

    /**
     * true: vibrate 80 ms, show and rotate the spinner, switch to the pause icon and pulse the
     * border. false: hide the spinner, restore the play icon and clear both animations. The flag
     * is stored first, so isPlayingIntro matches either branch.
     */
    @Override
    public void effectPlayIntro(boolean isPlay) {
        this.playing = isPlay;
        if (isPlay) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(80);
            mPlayAnim.setVisibility(View.VISIBLE);
            mPlayIntro.setImageResource(R.drawable.ic_pause);
            AnimationUtils.pulse(mBorderPlay);
            AnimationUtils.rotate(mPlayAnim);
        } else {
            mPlayAnim.setVisibility(View.GONE);
            mPlayIntro.setImageResource(R.drawable.ic_play);
            mBorderPlay.clearAnimation();
            mPlayAnim.clearAnimation();
        }
    }

    /**
     * Reports the last requested UI state, not whether the AudioUtils player is actually running.
     */
    @Override
    public boolean isPlayingIntro() {
        return this.playing;
    }

    @Override
    public void setCity(String city) {
        tvCity.setText(city);
    }

    @Override
    public void setCountryFlag(String countryFlag) {
        tvCountry.setText(countryFlag);
    }

    @Override
    public void setYourAnswer(String url) {

    }

    @Override
    public void setCounterpartAnswer(String url) {

    }

    @Override
    public void setYourQuestion(String url) {

    }

    @Override
    public void setCounterpartQuestion(String url) {

    }

    @Override
    public void showViewLike() {
        // Nothing in this activity hides the like view again once it is shown.
        mViewLikes.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTextFooter() {
        mTvFooter.setVisibility(View.GONE);
    }

    @Override
    public void showAudioPreviewDialog() {
        ListenAudioPreviewDialog dialog = new ListenAudioPreviewDialog();
        // With setCancelable(false), Back and touches outside do not dismiss the dialog. Its
        // outcome comes back through sendAudio or recordAgain.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void showReportDialog() {
        ReportDialog reportDialog = new ReportDialog();
        // A chosen report type returns through doPositiveClick.
        reportDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void initAnimMicYourAnswer() {
        mIvAnimYourAnswer.setVisibility(View.VISIBLE);
        AnimationUtils.rotate(mIvAnimYourAnswer);
        AnimationUtils.pulse(mVYourAnswer);
        // Scrolling is locked while the mic animation runs and re-enabled in
        // stopAnimMicYourAnswer. Any stopAnim* re-enables it, even if another animation is still
        // running.
        mScrollView.setNestedScrollingEnabled(false);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(80);
    }

    @Override
    public void initAnimMicYourQuestion() {
        mIvAnimYourQuestion.setVisibility(View.VISIBLE);
        AnimationUtils.rotate(mIvAnimYourQuestion);
        AnimationUtils.pulse(mVYourQuestion);
        mScrollView.setNestedScrollingEnabled(false);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(80);
    }

    @Override
    public void stopAnimMicYourAnswer() {
        mIvAnimYourAnswer.clearAnimation();
        mIvAnimYourAnswer.setVisibility(View.GONE);
        mVYourAnswer.clearAnimation();
        mScrollView.setNestedScrollingEnabled(true);
    }

    @Override
    public void stopAnimMicYourQuestion() {
        mIvAnimYourQuestion.clearAnimation();
        mIvAnimYourQuestion.setVisibility(View.GONE);
        mVYourQuestion.clearAnimation();
        mScrollView.setNestedScrollingEnabled(true);
    }

    @Override
    public void showModeWithCounterpartQuestion() {
        // The With modes draw a primary-colored ring and a play icon tinted primary. The Wait
        // modes use gray or primary rings with clock or mic icons loaded through Glide.
        mVCounterpartQuestion.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_primary_3dp));
        mIvIconCounterpartQuestion.setImageResource(R.drawable.ic_play_level_one);
        ImageUtil.setTint(mIvIconCounterpartQuestion, R.color.colorPrimary, this);
    }

    @Override
    public void showModeWithYourAnswer() {
        // Unlike the counterpart modes, the ring is set on the icon ImageView, not on its frame.
        // The footer is made INVISIBLE, so it keeps its space in the layout.
        mIvIconYourAnswer.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_primary_3dp));
        mIvIconYourAnswer.setImageResource(R.drawable.ic_play_level_one);
        mTvFooterYourAnswer.setVisibility(View.INVISIBLE);
        ImageUtil.setTint(mIvIconYourAnswer, R.color.colorPrimary, this);
    }

    @Override
    public void showModeWithYourQuestion() {
        mVYourQuestion.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_primary_3dp));
        mIvIconYourQuestion.setImageResource(R.drawable.ic_play_level_one);
        mTvFooterYourQuestion.setVisibility(View.INVISIBLE);
        ImageUtil.setTint(mIvIconYourQuestion, R.color.colorPrimary, this);
    }

    @Override
    public void showModeWithCounterpartAnswer() {
        mVCounterpartAnswer.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_primary_3dp));
        mIvIconCounterpartAnswer.setImageResource(R.drawable.ic_play_level_one);
        ImageUtil.setTint(mIvIconCounterpartAnswer, R.color.colorPrimary, this);
    }

    @Override
    public void showModeWaitCounterpartQuestion() {
        // The counterpart waiting state uses a gray ring and a gray-tinted clock icon, and leaves
        // the footer text alone.
        mVCounterpartQuestion.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_gray50_3dp));
        ImageUtil.setTint(mIvIconCounterpartQuestion, R.color.gray_50, this);
        Glide.with(this)
                .load(R.drawable.ic_clock_level_one)
                .into(mIvIconCounterpartQuestion);
    }

    @Override
    public void showModeWaitYourAnswer() {
        mIvIconYourAnswer.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_primary_3dp));
        ImageUtil.setTint(mIvIconYourAnswer, R.color.gray_50, this);
        Glide.with(this)
                .load(R.drawable.ic_mic_level_one)
                .into(mIvIconYourAnswer);
        // The footer text changes only in the Your modes. The counterpart selectors have no
        // footer.
        mTvFooterYourAnswer.setText(R.string.label_waiting_for_answer);
    }

    @Override
    public void showModeWaitYourQuestion() {

        mVYourQuestion.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_primary_3dp));
        ImageUtil.setTint(mIvIconYourQuestion, R.color.gray_50, this);
        Glide.with(this)
                .load(R.drawable.ic_mic_level_one)
                .into(mIvIconYourQuestion);
        mTvFooterYourQuestion.setText(R.string.label_waiting_for_question);
    }

    @Override
    public void showModeWaitCounterpartAnswer() {
        mVCounterpartAnswer.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_gray50_3dp));
        ImageUtil.setTint(mIvIconCounterpartAnswer, R.color.gray_50, this);
        Glide.with(this)
                .load(R.drawable.ic_clock_level_one)
                .into(mIvIconCounterpartAnswer);
    }

    @Override
    public void showModeLockYourAnswer() {
        // Same icon as showModeWaitYourAnswer, but with a gray ring. The footer shows the
        // waiting-for-question label instead of waiting-for-answer.
        mIvIconYourAnswer.setBackground(ContextCompat.getDrawable(this, R.drawable.border_circle_gray50_3dp));
        ImageUtil.setTint(mIvIconYourAnswer, R.color.gray_50, this);
        Glide.with(this)
                .load(R.drawable.ic_mic_level_one)
                .into(mIvIconYourAnswer);
        mTvFooterYourAnswer.setText(R.string.label_waiting_for_question);
    }

    @Override
    public void stopAnimCounterQuestion() {
        // Counterpart animations only pulse the frame. There is no spinner view to hide, unlike
        // stopAnimMicYourAnswer.
        mVCounterpartQuestion.clearAnimation();
        mScrollView.setNestedScrollingEnabled(true);
    }

    @Override
    public void initAnimCounterQuestion() {
        // Same lock-and-vibrate pattern as the mic animations, applied to the counterpart question
        // frame.
        AnimationUtils.pulse(mVCounterpartQuestion);
        mScrollView.setNestedScrollingEnabled(false);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(80);
    }

    @Override
    public void stopAnimCounterAnswer() {
        mVCounterpartAnswer.clearAnimation();
        mScrollView.setNestedScrollingEnabled(true);
    }

    @Override
    public void initAnimCounterAnswer() {
        AnimationUtils.pulse(mVCounterpartAnswer);
        mScrollView.setNestedScrollingEnabled(false);
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        v.vibrate(80);
    }

    @Override
    public void doPositiveClick(Constant.REPORT_TYPE type) {
        // The report type chosen in ReportDialog is passed straight to the presenter, which
        // creates the report.
        mPresenter.createReport(type);
    }

    @Override
    public void doNegativeClick() {

    }

    @Override
    public void doBackPressed() {

    }

    @Override
    public void sendAudio() {
        // The two preview dialog callbacks, sendAudio and recordAgain, map one-to-one onto
        // presenter calls.
        mPresenter.sendCurrentAudio();
    }

    @Override
    public void recordAgain() {
        mPresenter.recordAgain();
    }

    @Override
    public String getScreenName() {
        // A fixed label, the same on every call.
        return "Chats -> Level 2 Inside";
    }
}
