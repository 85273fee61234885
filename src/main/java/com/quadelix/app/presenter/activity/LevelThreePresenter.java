/*
 * Presenter for a profile detail screen with two modes. In spark mode it fills name, avatar and
 * languages at once, deletes the stored notification, then fetches the spark to show distance and
 * the pending-like view. In user-id mode it shows the avatar and progress, then fetches the user
 * to fill name, languages, country and distance. Like, dislike and report show progress and send a
 * backend request, and their callbacks hide it. A like or dislike that succeeds closes the screen.
 */
package com.quadelix.app.presenter.activity;

import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.ReportResponse;
import com.quadelix.app.backend.response.listener.SparkResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.Like;
import com.quadelix.app.model.Report;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Notification;
import com.quadelix.app.model.base.Settings;
import com.quadelix.app.presenter.interfaces.iview.activity.ILevelThreeView;
import com.quadelix.app.util.DistanceUtil;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.util.constant.Constant;

import java.util.List;
import java.util.Locale;

public class LevelThreePresenter implements SparkResponse.GetSpark, UserResponse.Dislike, UserResponse.Like, ReportResponse.CreateReport, UserResponse.GetUser {

    private static final String TAG = LevelThreePresenter.class.getSimpleName();

    private ILevelThreeView mView;
    private Sparkd mSparkd;
    /**
     * True only for the user-id constructor. That path never sets mSparkd, which like and dislike
     * read (their view is shown only for a spark).
     */
    private boolean detail;
    private String mUserId;
    /**
     * Avatar passed by the caller so the picture shows before the user request returns.
     */
    private String mAvatar;

    public LevelThreePresenter(Sparkd spark, ILevelThreeView view) {
        this.mSparkd = spark;
        this.mView = view;
        this.detail = false;
        init();
    }

    public LevelThreePresenter(String userId, String avatar, ILevelThreeView view) {
        this.mView = view;
        this.mUserId = userId;
        this.mAvatar = avatar;
        this.detail = true;
        init();
    }

    private void init() {
        if (detail) {
            mView.setAvatar(mAvatar);
            mView.showProgress(mView.getContext().getString(R.string.label_loading));
            User.asHttp(mView.getContext()).getUser(mUserId, this);
        } else {
            Sparkd spark = mSparkd;
            // Combines the first name with an age computed from the birthdate into the
            // label_name_age format.
            String name = mView.getContext().getString(R.string.label_name_age, spark.getUser().getFirstName(),
                    StringHelper.getAge(spark.getUser().getBirthdate(), mView.getContext()));

            // Removes the stored notification for this spark id once its detail is opened.
            Notification.findAndDelete(mView.getContext(), mSparkd.getId());
            mView.setName(name);
            mView.setAvatar(spark.getUser().getAvatar());
            mView.setLanguages(spark.getUser().getLanguagesWithHyphen());
            // The reply replaces mSparkd, so distance and the like view come from the fetched
            // copy.
            Sparkd.asHttp(mView.getContext()).getSpark(spark.getId(), this);
        }
    }

    public void dislike() {
        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        User.asHttp(mView.getContext()).dislike(mSparkd.getUser().getId(), this);
    }

    public void like() {
        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        User.asHttp(mView.getContext()).like(mSparkd.getUser().getId(), this);
    }

    /**
     * Shows the like view only when a like is pending; nothing here hides it again.
     */
    private void checkLikeView() {
        if (mSparkd.isLikePending()) {
            mView.showViewLike();
        }
    }

    @Override
    public void onGetSparkSuccess(Sparkd spark) {
        // Later like, dislike and report calls read the user id from this fetched spark.
        mSparkd = spark;
        Log.d(TAG, "onGetSparkSuccess: " + StringHelper.toString(spark));
        // A NaN distance means it is unknown and gets the unknown-distance label; otherwise the
        // value is in meters.
        if (!spark.getUser().getDistance().isNaN()) {
            String distanceMeasurementUnit;

            Settings settings = SessionManager.getInstance().getUser().getPreferences().getSettings();
            // Miles are used only when settings exist and name a unit other than kilometers; a
            // null settings object falls to kilometers.
            if (settings != null && settings.getDistanceUnit() != Settings.DistanceUnit.KILOMETERS) {
                // The converted value is rounded: 0.4 rounds to 0 and shows the very-close text,
                // while 1.5 rounds to 2 and shows the two-units text.
                long distance = Math.round(DistanceUtil.metersToMiles(spark.getUser().getDistance()));
                distanceMeasurementUnit = distance == 0 ? mView.getContext().getString(R.string.level_three_very_close) : mView.getContext().getString(R.string.level_three_miles_from_you, distance);
            } else {
                long distance = Math.round(DistanceUtil.metersToKilometers(spark.getUser().getDistance()));
                distanceMeasurementUnit = distance == 0 ? mView.getContext().getString(R.string.level_three_very_close) : mView.getContext().getString(R.string.level_three_kilometers_from_you, distance);
            }

            mView.setDistance(distanceMeasurementUnit);
        } else {
            mView.setDistance(mView.getContext().getString(R.string.label_unknown_distance));
        }
        checkLikeView();
    }

    @Override
    public void onGetSparkFailed(ErrorResponse errorResponse) {

    }

    @Override
    public void unauthorized() {
        mView.hideProgress();
        // Hides any open progress dialog before clearing the session.
        SessionManager.getInstance().logoutUser();
    }

    @Override
    public void onLikeSuccess(Like like) {
        // A mutual like (isSparked) is only logged; both outcomes hide progress and close the
        // screen.
        if (like.isSparked()) {
            Log.d(TAG, "onLikeSuccess: son contactos");
        }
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

    public void createReport(Constant.REPORT_TYPE reportType) {
        mView.showProgress(mView.getContext().getString(R.string.label_loading));
        // The reported user is mUserId in user-id mode, otherwise the spark's user.
        Report.asHttp(mView.getContext()).create(new Report(reportType), detail ? mUserId : mSparkd.getUser().getId(), this);
    }

    @Override
    public void onCreateReportSuccess() {
        mView.hideProgress();
        // Unlike like and dislike, a successful report leaves the screen open.
        mView.showToast(mView.getContext().getString(R.string.message_success_report));
    }

    @Override
    public void onCreateReportFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onUserSuccess(User user) {
        String name = mView.getContext().getString(R.string.label_name_age, user.getFirstName(),
                StringHelper.getAge(user.getBirthdate(), mView.getContext()));
        mView.setName(name);
        mView.setLanguages(user.getLanguagesWithHyphen());

        // Geocoding is skipped when either coordinate is exactly zero.
        if (user.getLongitude() != 0D && user.getLatitude() != 0D) {
            try {
                Geocoder geocoder = new Geocoder(SparkApp.getAppContext(), Locale.getDefault());
                // Asks for up to ten addresses for the point; the call can throw, for instance
                // when no geocoder service is available.
                List<Address> addresses = geocoder.getFromLocation(user.getLatitude(), user.getLongitude(), 10);
                String countryCode = null;
                String countryName = null;
                // Stops once both values are found or the addresses run out; with no usable
                // address both stay null and are still passed to the view.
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
            } catch (Exception e) {
                Log.e(TAG, "Exception. getCoordinates = " + user.getLatitude() + " , " + user.getLongitude(), e);
            }
        }

        // Uses the same unit choice and rounding as onGetSparkSuccess.
        if (!user.getDistance().isNaN()) {
            String distanceMeasurementUnit;

            Settings settings = SessionManager.getInstance().getUser().getPreferences().getSettings();
            if (settings != null && settings.getDistanceUnit() != Settings.DistanceUnit.KILOMETERS) {
                long distance = Math.round(DistanceUtil.metersToMiles(user.getDistance()));
                distanceMeasurementUnit = distance == 0 ? mView.getContext().getString(R.string.level_three_very_close) : mView.getContext().getString(R.string.level_three_miles_from_you, distance);
            } else {
                long distance = Math.round(DistanceUtil.metersToKilometers(user.getDistance()));
                distanceMeasurementUnit = distance == 0 ? mView.getContext().getString(R.string.level_three_very_close) : mView.getContext().getString(R.string.level_three_kilometers_from_you, distance);
            }

            mView.setDistance(distanceMeasurementUnit);
        } else {
            mView.setDistance(mView.getContext().getString(R.string.label_unknown_distance));
        }
        // Progress shown in init for user-id mode is dismissed only after every field is set.
        mView.hideProgress();
    }

    @Override
    public void onUserFailed(ErrorResponse errorResponse) {
        // Without the user there is nothing to show, so the screen closes.
        mView.hideProgress();
        mView.finish();
    }
}
