/*
 * Presenter for the discovery settings screen. On construction it copies the session user's stored
 * age range, sex interest and on-flag into the view, so the view must already accept setters when
 * the presenter is created. Each age slider change rebuilds a preferences object from the view and
 * sends it to the backend. The update callbacks then refresh the session user, show a toast, or
 * log out both chat and session.
 */
package com.quadelix.app.presenter.activity;

import android.util.Log;

import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.Preferences;
import com.quadelix.app.model.User;
import com.quadelix.app.presenter.interfaces.iview.activity.IDiscoverySettingsView;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class DiscoverySettingsPresenter implements RangeSeekBar.OnRangeSeekBarChangeListener<Integer>, UserResponse.Update {

    private static final String TAG = DiscoverySettingsPresenter.class.getSimpleName();
    private IDiscoverySettingsView mView;

    /**
     * Placeholder bounds that hold only until init overwrites them with the session user's stored
     * age interest.
     */
    private int mMinAge = 16;
    private int mMaxAge = 70;

    public DiscoverySettingsPresenter(IDiscoverySettingsView view) {
        Log.d(TAG, "Init");
        this.mView = view;
        init();
    }

    private void init() {
        SessionManager sessionManager = SessionManager.getInstance();

        mView.setVersion(SparkApp.getVersionName(mView.getContext()));
        // The stored bounds are strings, so parseInt throws NumberFormatException if either one is
        // not a plain integer.
        mMinAge = Integer.parseInt(sessionManager.getUser().getPreferences().getAgeInterest().getMin());
        mMaxAge = Integer.parseInt(sessionManager.getUser().getPreferences().getAgeInterest().getMax());
        mView.setRange(mMinAge, mMaxAge);
        mView.setAge(getFormatAge());
        // FEMALE selects the women button and MALE the men button; any other stored value falls
        // through to the both button.
        if (sessionManager.getUser().getPreferences().getSexInterest().equals(User.UserGender.FEMALE)) {
            mView.setRadioGroup(R.id.rbWomen);
        } else if (sessionManager.getUser().getPreferences().getSexInterest().equals(User.UserGender.MALE)) {
            mView.setRadioGroup(R.id.rbMen);
        } else {
            mView.setRadioGroup(R.id.rbBoth);
        }
        mView.setChecked(sessionManager.getUser().isOn());
    }

    /**
     * Builds a fresh Preferences from the view's current state rather than editing the session
     * copy, setting only sex and age interest. It sends them with the view's on-toggle, and the
     * reply arrives in this presenter's onUpdate callbacks.
     */
    public void submit() {
        Preferences preferences = new Preferences();

        preferences.setSexInterest(mView.getRadioGroupSelect());
        preferences.setAgeInterest(mView.getRangeSeekBar());

        User.asHttp(mView.getContext()).updateWithoutLanguages(User.withPreferences(preferences, mView.isOn()), this);
    }

    /**
     * Runs on the UI thread because it touches the view and starts a request. Every change, such
     * as 18 and 40, stores both bounds, relabels to "18 - 40" and sends one update.
     */
    @Override
    public void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, final Integer minValue, final Integer maxValue) {
        mView.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mMinAge = minValue;
                mMaxAge = maxValue;
                mView.setAge(getFormatAge());
                submit();
            }
        });
    }

    /**
     * Bounds 16 and 70 give "16 - 70".
     */
    private String getFormatAge() {
        return mMinAge + " - " + mMaxAge;
    }

    @Override
    public void onUpdateSuccess(User user) {
        // Stores the server's returned user so later reads of the session, such as the next init,
        // see the saved preferences.
        SessionManager.getInstance().updateUser(user);
    }

    @Override
    public void onUpdateFailed(ErrorResponse errorResponse) {
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void unauthorized() {
        // Ends the chat session before clearing the user session.
        SparkApp.getChat().logout();
        SessionManager.getInstance().logoutUser();
    }
}
