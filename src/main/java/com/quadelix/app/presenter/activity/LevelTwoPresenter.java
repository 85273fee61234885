/*
 * Runs the screen where the signed-in user and a counterpart trade recorded audio questions and
 * answers for one spark, and where the user can like, dislike or report the counterpart. The
 * constructor fills the view from the spark it is given, reverse-geocodes the counterpart's
 * coordinates to a country name and flag, and then fetches a fresh copy; onGetSparkSuccess
 * replaces mSparkd and picks the view modes. mMode is shared state: a clip tap sets it when
 * playback or recording starts, and stopSound, recordAgain, onPlayerFinished and the
 * create-success callbacks clear it. A recording is sent in a chain: sendCurrentAudio gets an S3
 * signature, the callback uploads the AudioUtils file, and the upload callback creates an answer
 * or a question depending on mMode.
 */
package com.quadelix.app.presenter.activity;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.ReportResponse;
import com.quadelix.app.backend.response.listener.S3SignatureResponse;
import com.quadelix.app.backend.response.listener.SparkResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.Like;
import com.quadelix.app.model.Report;
import com.quadelix.app.model.S3Signature;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Notification;
import com.quadelix.app.presenter.interfaces.iview.activity.ILevelTwoView;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.util.constant.Constant;

import java.util.List;
import java.util.Locale;

public class LevelTwoPresenter implements SparkResponse.GetSpark,
        UserResponse.Dislike, UserResponse.Like, ReportResponse.CreateReport,
        AudioUtils.RecorderListener,
        S3SignatureResponse.Create, S3SignatureResponse.Upload, SparkResponse.CreateAnswer, SparkResponse.CreateQuestion {

    private static final String TAG = LevelTwoPresenter.class.getSimpleName();

    /**
     * mSparkd starts as the spark passed in and is replaced by each spark the server returns.
     * mS3Signature carries the signature from the create callback to the upload callback, which
     * needs its URI.
     */
    private ILevelTwoView mView;
    private Sparkd mSparkd;
    private S3Signature mS3Signature;
    /**
     * null means no clip is playing or recording; otherwise it names the clip the last tap acted
     * on.
     */
    private ViewLevelTwoModes mMode;

    /**
     * The SerializedName values let Gson read and write these constants by those names.
     */
    public enum ViewLevelTwoModes {
        @SerializedName("YourAnswer") YOUR_ANSWER,
        @SerializedName("YourQuestion") YOUR_QUESTION,
        @SerializedName("CounterpartAnswer") COUNTERPART_ANSWER,
        @SerializedName("CounterpartQuestion") COUNTERPART_QUESTION
    }

    public LevelTwoPresenter(Sparkd sparkd, ILevelTwoView view) {
        mSparkd = sparkd;
        mView = view;
        init();
    }

    /**
     * Order of steps: name and age, removal of any pending notification for this spark id, intro
     * visibility, optional location, and last the network fetch that fills the clip modes.
     */
    private void init() {
        mView.setName(mSparkd.getUser().getFirstName(),
                mView.getContext().getString(R.string.label_name_age,
                        mSparkd.getUser().getFirstName(),
                        StringHelper.getAge(mSparkd.getUser().getBirthdate(), mView.getContext())));
        Notification.findAndDelete(mView.getContext(), mSparkd.getId());
        if (mSparkd.getUser().isMessage()) {
            mView.showIntro();
        } else {
            mView.hideIntro();
        }
        // Geocoding is skipped when either coordinate is exactly 0, so a point at latitude 0 or
        // longitude 0 also shows no country.
        if (mSparkd.getUser().getLongitude() != 0 && mSparkd.getUser().getLatitude() != 0){
            String countryCode = null;
            String countryName = null;
            try {
                Geocoder geocoder = new Geocoder(SparkApp.getAppContext(), Locale.getDefault());
                // Asks for up to 10 candidate addresses for the counterpart's latitude and
                // longitude.
                List<Address> addresses = geocoder.getFromLocation(mSparkd.getUser().getLatitude(),
                        mSparkd.getUser().getLongitude(), 10);
                // The loop stops as soon as both values are set, so each value comes from the
                // first address that supplies it; with an empty list both stay null and are passed
                // on as null.
                for (int i = 0; i < addresses.size() && (countryCode == null || countryName == null); i++) {
                    if (countryCode == null && addresses.get(i).getCountryCode() != null) {
                        countryCode = addresses.get(i).getCountryCode();
                    }
                    if (countryName == null && addresses.get(i).getCountryCode() != null) {
                        countryName = addresses.get(i).getCountryName();
                    }
                }
                mView.setCity(countryName);
                mView.setCountryFlag(ResourceUtils.getEmojiFlag(countryCode));
            } catch (Exception e){
                Log.e(TAG, "Exception. getCoordinates = " + mSparkd.getUser().getLatitude() + " , "
                        + mSparkd.getUser().getLongitude(), e);
            }
        }
        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        // The result arrives in onGetSparkSuccess or onGetSparkFailed.
        Sparkd.asHttp(mView.getContext()).getSpark(mSparkd.getId(), this);
    }

    public void onWindowFocusChanged() {
        // The avatar is requested at the view's current avatar width and height, so this runs on
        // window focus, once those sizes are available.
        mView.setAvatar(mSparkd.getUser().getAvatarForSize(mView.getAvatarWidth(), mView.getAvatarHeight()));
    }

    public void dislike() {
        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        User.asHttp(mView.getContext()).dislike(mSparkd.getUser().getId(), this);
    }

    public void like() {
        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        User.asHttp(mView.getContext()).like(mSparkd.getUser().getId(), this);
    }

    public void createReport(Constant.REPORT_TYPE reportType) {
        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        Report.asHttp(mView.getContext()).create(new Report(reportType),
                mSparkd.getUser().getId(), this);
    }

    /**
     * With no like pending, the footer is hidden. With a like pending and all clips present, the
     * footer is hidden and the like view shown. Any other case leaves the footer as it is.
     */
    private void checkAllAudios() {
        if (!mSparkd.isLikePending()) {
            mView.hideTextFooter();
        } else if (mSparkd.isAllAudios()) {
            mView.hideTextFooter();
            mView.showViewLike();
        }
    }

    /**
     * When your question exists, a tap toggles its playback. When it doesn't and nothing is
     * active, the tap starts recording. Any other mode makes the tap end the recording.
     */
    public void onClickYourQuestion() {
        if (mSparkd.getMe().isQuestion()) {
            if (mMode == ViewLevelTwoModes.YOUR_QUESTION) {
                mView.stopAnimMicYourQuestion();
                stopSound();
            } else {
                mMode = ViewLevelTwoModes.YOUR_QUESTION;
                mView.playSound(mSparkd.getMe().getQuestion());
                mView.initAnimMicYourQuestion();
            }
        } else if (mMode == null) {
            mMode = ViewLevelTwoModes.YOUR_QUESTION;
            recordYourQuestion();
        } else {
            stopRecordYourQuestion();
        }
    }

    /**
     * Same toggle as your question, except that recording an answer also needs the counterpart's
     * question to exist.
     */
    public void onClickYourAnswer() {
        if (mSparkd.getMe().isAnswer()) {
            if (mMode == ViewLevelTwoModes.YOUR_ANSWER) {
                stopSound();
                mView.stopAnimMicYourAnswer();
            } else {
                mMode = ViewLevelTwoModes.YOUR_ANSWER;
                mView.playSound(mSparkd.getMe().getAnswer());
                mView.initAnimMicYourAnswer();
            }
        } else if (mSparkd.getUser().isQuestion() && mMode == null) {
            mMode = ViewLevelTwoModes.YOUR_ANSWER;
            recordYourAnswer();
        } else {
            stopRecordYourAnswer();
        }
    }

    /**
     * Playback only: with no counterpart question the tap does nothing.
     */
    public void onClickCounterpartQuestion() {
        if (mSparkd.getUser().isQuestion()) {
            if (mMode == ViewLevelTwoModes.COUNTERPART_QUESTION) {
                stopSound();
                mView.stopAnimCounterQuestion();
            } else {
                mMode = ViewLevelTwoModes.COUNTERPART_QUESTION;
                mView.playSound(mSparkd.getUser().getQuestion());
                mView.initAnimCounterQuestion();
            }
        }
    }

    /**
     * Playback only: with no counterpart answer the tap does nothing.
     */
    public void onClickCounterpartAnswer() {
        if (mSparkd.getUser().isAnswer()) {
            if (mMode == ViewLevelTwoModes.COUNTERPART_ANSWER) {
                mView.stopAnimCounterAnswer();
                stopSound();
            } else {
                mMode = ViewLevelTwoModes.COUNTERPART_ANSWER;
                mView.playSound(mSparkd.getUser().getAnswer());
                mView.initAnimCounterAnswer();
            }
        }
    }

    public void onClickPlayIntro() {
        if (!mView.isPlayingIntro() && mSparkd.getUser().isMessage()){
            mView.playSound(mSparkd.getUser().getMessage());
        } else {
            mView.stopSound();
        }
        // isPlayingIntro is read after the sound was started or stopped, so the effect gets the
        // inverse of the new playing state.
        mView.effectPlayIntro(!mView.isPlayingIntro());
    }

    @Override
    public void onRecorderError() {
        Log.d(TAG, "onRecorderError");
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
        mView.onPreparedError();
    }

    @Override
    public void onRecorderSuccess() {
        Log.d(TAG, "onRecorderSuccess");
        // A null file means nothing was captured, so the user gets a warning instead of the
        // preview dialog.
        if (AudioUtils.instance(mView.getContext()).getFile() == null) {
            mView.showToast(mView.getContext().getString(R.string.warning_recorder));
        } else {
            mView.showAudioPreviewDialog();
        }
    }

    /**
     * Passes this presenter as listener, so the recorder reports back through onRecorderSuccess or
     * onRecorderError.
     */
    private void record() {
        Log.d(TAG, "record");
        AudioUtils.instance(mView.getContext()).rec(this);
    }

    public void stopRecord() {
        Log.d(TAG, "stopRecord");
        AudioUtils.instance(mView.getContext()).stopRecorder();
    }

    public void recordYourAnswer() {
        record();
        mView.initAnimMicYourAnswer();
        mView.setTextFooterYourAnswer(R.string.label_tap_for_stop_recording);
    }

    public void recordYourQuestion() {
        record();
        mView.initAnimMicYourQuestion();
        mView.setTextFooterYourQuestion(R.string.label_tap_for_stop_recording);
    }

    public void stopRecordYourAnswer() {
        stopRecord();
        mView.stopAnimMicYourAnswer();
        mView.setTextFooterYourAnswer(R.string.label_tap_and_hold);
    }

    public void stopRecordYourQuestion() {
        stopRecord();
        mView.stopAnimMicYourQuestion();
        mView.setTextFooterYourQuestion(R.string.label_tap_and_hold);
    }

    /**
     * Clearing mMode first means the next tap on any clip starts fresh instead of toggling.
     */
    private void stopSound() {
        mMode = null;
        mView.stopSound();
    }

    public void sendCurrentAudio() {
        mView.showProgress(mView.getContext().getString(R.string.label_uploading));
        // First step of the upload chain; the next step is onCreateS3SignatureSuccess.
        S3Signature.asHttp(mView.getContext()).create(this);
    }

    /**
     * Discards the current recording: clears the mode and resets both the AudioUtils player and
     * the recorder.
     */
    public void recordAgain() {
        mMode = null;
        AudioUtils.instance(mView.getContext()).cleanPlayer();
        AudioUtils.instance(mView.getContext()).cleanRecorder();
    }

    /**
     * Two independent checks set the modes. Example: the counterpart has a question and you have
     * no answer, so counterpart question is shown and your answer waits; you have no question, so
     * your question and the counterpart answer both wait.
     */
    @Override
    public void onGetSparkSuccess(Sparkd result) {
        mView.hideProgress();
        mSparkd = result;
        if (mSparkd.getUser().isQuestion()) {
            mView.showModeWithCounterpartQuestion();
            if (mSparkd.getMe().isAnswer()) {
                mView.showModeWithYourAnswer();
            } else {
                mView.showModeWaitYourAnswer();
            }
        } else {
            mView.showModeWaitCounterpartQuestion();
            mView.showModeLockYourAnswer();
        }
        if (mSparkd.getMe().isQuestion()) {
            // The counterpart's answer can only be shown once your question exists.
            mView.showModeWithYourQuestion();
            if (mSparkd.getUser().isAnswer()) {
                mView.showModeWithCounterpartAnswer();
            } else {
                mView.showModeWaitCounterpartAnswer();
            }
        } else {
            mView.showModeWaitYourQuestion();
            mView.showModeWaitCounterpartAnswer();
        }
        checkAllAudios();
    }

    @Override
    public void onGetSparkFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
        mView.finish();
    }

    @Override
    public void unauthorized() {
        mView.hideProgress();
    }

    @Override
    public void onLikeSuccess(Like like) {
        mView.hideProgress();
        mView.finish();
    }

    @Override
    public void onLikeFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onDislikeSuccess(Like like) {
        mView.hideProgress();
        mView.finish();
    }

    @Override
    public void onDislikeFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onCreateReportSuccess() {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.message_success_report));
    }

    @Override
    public void onCreateReportFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onCreateS3SignatureSuccess(S3Signature s3Signature) {
        // Stored so that onUploadS3SignatureSuccess can pass its URI when creating the answer or
        // question.
        mS3Signature = s3Signature;
        Log.d(TAG, "AUDIO FILE: " + AudioUtils.instance(mView.getContext()).getFile());

        S3Signature.asHttp(mView.getContext())
                .uploadToUri(s3Signature,
                        AudioUtils.instance(mView.getContext()).getFile(), this);
    }

    @Override
    public void onCreateS3SignatureFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
        // Reopens the preview dialog so the same recording can be sent again.
        mView.showAudioPreviewDialog();
    }

    @Override
    public void onUploadS3SignatureSuccess() {
        // Only YOUR_ANSWER creates an answer; any other value, null included, creates a question,
        // so mMode must still hold the recording's mode when the upload finishes.
        if (mMode == ViewLevelTwoModes.YOUR_ANSWER) {
            Sparkd.asHttp(mView.getContext()).createAnswer(mSparkd, mS3Signature.getUri(), this);
        } else {
            Sparkd.asHttp(mView.getContext()).createQuestion(mSparkd, mS3Signature.getUri(), this);
        }
    }

    @Override
    public void onUploadS3SignatureFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
        mView.showAudioPreviewDialog();
    }

    @Override
    public void onCreateAnswerSuccess(Sparkd result) {
        // Clears the mode, takes the server's updated spark and re-checks whether the like view
        // can now be shown.
        mMode = null;
        mSparkd = result;
        mView.showModeWithYourAnswer();
        mView.hideProgress();
        checkAllAudios();
    }

    @Override
    public void onCreateAnswerFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
        // Reopens the preview so the uploaded clip can be submitted again.
        mView.showAudioPreviewDialog();
    }

    @Override
    public void onCreateQuestionSuccess(Sparkd result) {
        // Same as the answer case, but the question view is shown.
        mMode = null;
        mSparkd = result;
        mView.showModeWithYourQuestion();
        mView.hideProgress();
        checkAllAudios();
    }

    @Override
    public void onCreateQuestionFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
        mView.showAudioPreviewDialog();
    }

    public void onPlayerFinished() {
        // Called when playback ends, so the next tap plays the clip again instead of stopping it.
        mMode = null;
    }
}
