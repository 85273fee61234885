/*
 * Runs the describe-yourself step: it shows the user's name, an age range and a gender-interest
 * choice, then uploads the recorded audio and saves the preferences. submit stores the local audio
 * path on the session user and asks the backend for an S3 signature. The signature callback
 * uploads the file, and the upload callback sends an update carrying the uploaded URI and the
 * preferences read from the view. Each failure hides progress and shows a network error.
 */
package com.quadelix.app.presenter.activity;

import android.util.Log;

import com.quadelix.app.R;
import com.quadelix.app.backend.manager.AnalyticsManager;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.S3SignatureResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.Preferences;
import com.quadelix.app.model.S3Signature;
import com.quadelix.app.model.User;
import com.quadelix.app.presenter.interfaces.iview.activity.IDescribeYourselfView;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.StringHelper;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class DescribeYourselfPresenter implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer>, UserResponse.Update, S3SignatureResponse.Create, S3SignatureResponse.Upload {

    private static final String TAG = DescribeYourselfPresenter.class.getSimpleName();

    private IDescribeYourselfView mView;
    /**
     * Displayed age bounds, 16 to 70 at first and then following the seek bar; the saved
     * preferences are read from the view instead.
     */
    private int mMinAge = 16, mMaxAge = 70;
    /**
     * Signature from the create step, kept so that the upload success handler can put its URI on
     * the user.
     */
    private S3Signature mS3Signature;

    public DescribeYourselfPresenter(IDescribeYourselfView view) {
        Log.d(TAG, "Init");
        this.mView = view;
        mView.setRange(mMinAge, mMaxAge);
        init();
    }

    private void init() {
        Log.d(TAG, "init: " + StringHelper.toString(SessionManager.getInstance().getUser()));
        mView.setFirstName(SessionManager.getInstance().getUser().getFirstName());
        mView.setAge(getFormatAge());

        // Preselects the opposite choice: a male user gets rbWomen, and any other gender gets
        // rbMen.
        if (SessionManager.getInstance().getUser().getGender().equals(User.UserGender.MALE))
            mView.setRadioGroup(R.id.rbWomen);
        else
            mView.setRadioGroup(R.id.rbMen);
    }

    public void submit() {
        // Stops with a warning while no recording exists.
        if (AudioUtils.instance(mView.getContext()).getFile() == null) {
            mView.showToast(mView.getContext().getString(R.string.warning_recorder));
            return;
        }

        User user = SessionManager.getInstance().getUser();
        // The local path goes on the session user first; the server later receives the uploaded
        // URI instead.
        user.setMessage(AudioUtils.instance(mView.getContext()).getFile().getPath());
        SessionManager.getInstance().updateUser(user);

        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        S3Signature.asHttp(mView.getContext()).create(this);
    }

    @Override
    public void unauthorized() {
        // An unauthorized reply logs out of both the chat and the app session.
        SparkApp.getChat().logout();
        SessionManager.getInstance().logoutUser();
    }

    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, final Integer minValue, final Integer maxValue) {
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both bounds and the label are updated on the UI thread.
                mMinAge = minValue;
                mMaxAge = maxValue;
                mView.setAge(getFormatAge());
            }
        });
    }

    private String getFormatAge() {
        return mMinAge + " - " + mMaxAge;
    }

    @Override
    public void onUpdateSuccess(User result) {
        // Tutorial completion is logged as Google when the user has no Facebook id, and as
        // Facebook otherwise.
        AnalyticsManager.logCompletedTutorialEvent(result.getFacebookId() == null || result.getFacebookId().isEmpty() ? "Google" : "Facebook", true);
        SessionManager.getInstance().updateUser(result);
        mView.goToMain();
        mView.hideProgress();
    }

    @Override
    public void onUpdateFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onCreateS3SignatureSuccess(S3Signature s3Signature) {
        mS3Signature = s3Signature;
        S3Signature.asHttp(mView.getContext()).uploadToUri(s3Signature, AudioUtils.instance(mView.getContext()).getFile(), this);
    }

    @Override
    public void onCreateS3SignatureFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onUploadS3SignatureSuccess() {
        // A new User holding only the uploaded URI and the preferences is sent, so only those
        // fields are set on it.
        User user = new User();
        user.setMessage(mS3Signature.getUri());

        Preferences preferences = new Preferences();
        preferences.setSexInterest(mView.getRadioGroupSelect());
        preferences.setAgeInterest(mView.getRangeSeekBar());
        user.setPreferences(preferences);

        User.asHttp(mView.getContext()).updateWithoutLanguages(user, this);
    }

    @Override
    public void onUploadS3SignatureFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

}
