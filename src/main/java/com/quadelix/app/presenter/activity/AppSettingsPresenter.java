/*
 * Drives the app settings screen. On creation it fills the view's switches and distance buttons
 * from the session user's preferences, and submit sends the view's current choices to the server
 * as a settings-only preferences update. The server's answer arrives through the
 * UserResponse.Update callbacks: success replaces the session user and failure shows a network
 * toast. share builds a plain text send intent for the view.
 */
package com.quadelix.app.presenter.activity;

import android.content.Intent;
import android.util.Log;

import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.Preferences;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Settings;
import com.quadelix.app.presenter.interfaces.iview.activity.IAppSettingView;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.StringHelper;

import retrofit2.Call;

public class AppSettingsPresenter implements UserResponse.Update {
    private static final String TAG = FeedbackPresenter.class.getSimpleName();
    private SessionManager mSessionManager;
    private IAppSettingView mView;
    private Call mCall;

    public AppSettingsPresenter(IAppSettingView view) {
        super();
        Log.d(TAG, "Init");
        mView = view;
        // init needs mView set first, since it reads the context and writes the switches.
        init();
    }

    private void init() {
        this.mSessionManager = SessionManager.getInstance();
        mView.setVersion(SparkApp.getVersionName(mView.getContext()));
        Preferences preferences = this.mSessionManager.getUser().getPreferences();
        // Without stored settings the switches keep the view's defaults; only the version is set.
        if (preferences.getSettings() == null)
            return;
        Log.d(TAG, "PREFERENCES: " + StringHelper.toString(preferences));
        mView.setCheckedSwNewMatches(preferences.getSettings().getNotifyNewMatches());
        mView.setCheckedSwLevel2(preferences.getSettings().getNotifyLevel2());
        mView.setCheckedSwLevel3(preferences.getSettings().getNotifyLevel3());
        mView.setCheckedSwNewMessage(preferences.getSettings().getNotifyNewMessage());
        // Only MILES selects rbMiles; KILOMETERS and a null unit both select rbKm.
        mView.setCheckedDistanceUnit(preferences.getSettings().getDistanceUnit() == Settings.DistanceUnit.MILES ? R.id.rbMiles : R.id.rbKm);
    }

    public void submit() {
        Preferences preferences1 = new Preferences();
        Log.d(TAG, "PREFERENCES: " + StringHelper.toString(preferences1));
        // Only the settings are sent. The session's user keeps its preferences until the server's
        // answer replaces it, so a failed update leaves nothing unsaved in it.
        Preferences preferences = new Preferences();
        Settings settings = new Settings();
        settings.setNotifyNewMatches(mView.isCheckNewMatches());
        settings.setNotifyLevel2(mView.isCheckLevel2());
        settings.setNotifyLevel3(mView.isCheckLevel3());
        settings.setNotifyNewMessage(mView.isContactMessages());
        // Any checked id other than rbMiles is sent as KILOMETERS.
        settings.setDistanceUnit(mView.getDistanceChecked() == R.id.rbMiles ? Settings.DistanceUnit.MILES : Settings.DistanceUnit.KILOMETERS);
        preferences.setSettings(settings);
        // Cancels a request that is still pending, so mCall holds only the newest submit's
        // request.
        if (mCall != null)
            mCall.cancel();
        mCall = User.asHttp(mView.getContext()).updateWithoutLanguages(User.withPreferences(preferences), this);
    }

    public void share() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The text is the label string followed directly by the store URL, with no separator
        // added.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, mView.getStringRes(R.string.app_label_fb) + SparkApp.urlPlayStore());
        mView.share(sharingIntent);
    }

    @Override
    public void onUpdateSuccess(User result) {
        mCall = null;
        // The user the server returns replaces the session copy, which is how the new settings
        // reach it.
        SessionManager.getInstance().updateUser(result);
    }

    @Override
    public void unauthorized() {

    }

    @Override
    public void onUpdateFailed(ErrorResponse errorResponse) {
        mCall = null;
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }
}
