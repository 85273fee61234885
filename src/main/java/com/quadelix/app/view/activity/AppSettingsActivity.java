/*
 * Shows the app settings screen and acts as the view for AppSettingsPresenter. onCreate inflates
 * the layout, binds the widgets, and creates the progress dialog and presenter before any
 * listeners are attached. A toggle of any of the four switches, or a change in the distance radio
 * group, calls the presenter's submit, which can read the current choices back through the isCheck
 * getters and getDistanceChecked. Values go the other way through the setChecked setters and
 * setVersion, and sharing, progress and toasts go through the remaining interface methods.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quadelix.app.R;
import com.quadelix.app.presenter.activity.AppSettingsPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.IAppSettingView;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.view.helper.ProgressDialogManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Class to load AppSettings view
 *
 */

public class AppSettingsActivity extends BaseActivity implements IAppSettingView {

    private static final String TAG=AppSettingsActivity.class.getSimpleName();

    @Bind(R.id.swNewMatches) Switch mSwNewMatches;
    @Bind(R.id.swLevel2) Switch mSwLevel2;
    @Bind(R.id.swLevel3) Switch mSwLevel3;
    @Bind(R.id.swNewMessages) Switch mSwNewMessages;
    @Bind(R.id.radioGroup) RadioGroup mRadioGroup;
    @Bind(R.id.toolbar) Toolbar mToolbar;
    @Bind(R.id.tv_version_name) TextView tvVersion;

    private AppSettingsPresenter mPresenter;

    private ProgressDialogManager mProgressDialogManager;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);
        // Binding must come first, because every later step in onCreate uses the bound toolbar and
        // widgets.
        ButterKnife.bind(this);
        mProgressDialogManager = new ProgressDialogManager(getContext());
        // The presenter is built before listeners() runs, so no change handler can reach a null
        // mPresenter.
        mPresenter = new AppSettingsPresenter(this);
        mToolbar.setTitle(R.string.title_app_settings);
        setSupportActionBar(mToolbar);

        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listeners();
    }

    private void listeners() {

        // One listener is shared by all four switches, and submit takes no argument, so which
        // switch changed, and its new value, is not passed on.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.submit();
            }
        };
        mSwNewMatches.setOnCheckedChangeListener(listener);
        mSwLevel2.setOnCheckedChangeListener(listener);
        mSwLevel3.setOnCheckedChangeListener(listener);
        mSwNewMessages.setOnCheckedChangeListener(listener);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                mPresenter.submit();
            }
        });
    }

    /**
     * Called through the debounced listeners set up in the view binder. Ids other than these two
     * fall through the switch and do nothing. Logout ends the chat session first and the user
     * session second.
     */
    @OnClick({ R.id.cvShare,R.id.tvLogout }) void onClick(View view) {
        switch (view.getId()) {
            case R.id.cvShare:
                mPresenter.share();
                break;
            case R.id.tvLogout:
                SparkApp.getChat().logout();
                SessionManager.getInstance().logoutUser();
                break;
        }
    }

    @Override protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets the views inflated in this activity get
        // its font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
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

    @Override public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override public boolean isCheckNewMatches() {
        return mSwNewMatches.isChecked();
    }

    @Override public boolean isCheckLevel2() {
        return mSwLevel2.isChecked();
    }

    @Override public boolean isCheckLevel3() {
        return mSwLevel3.isChecked();
    }

    @Override public boolean isContactMessages() {
        return mSwNewMessages.isChecked();
    }

    /**
     * Returns the id of the checked radio button, not an index or a distance, and returns -1 when
     * no button is checked.
     */
    @Override public int getDistanceChecked() {
        return mRadioGroup.getCheckedRadioButtonId();
    }

    @Override public void share(Intent intentShare) {
        startActivity(Intent.createChooser(intentShare, getResources().getString(R.string.app_name)));
    }

    @Override public String getStringRes(int id) {
        return getString(id);
    }

    @Override public void setCheckedSwNewMatches(boolean is) {
        mSwNewMatches.setChecked(is);
    }

    @Override public void setCheckedSwLevel2(boolean is) {
        mSwLevel2.setChecked(is);
    }

    @Override public void setCheckedSwLevel3(boolean is) {
        mSwLevel3.setChecked(is);
    }

    @Override public void setCheckedSwNewMessage(boolean is) {
        mSwNewMessages.setChecked(is);
    }

    @Override public void setCheckedDistanceUnit(int id) {
        // Takes a radio button id of the same kind getDistanceChecked returns. Passing -1 clears
        // the selection.
        mRadioGroup.check(id);
    }

    @Override public void setVersion(String version) {
        // The version string resource is used as a format pattern, with the version string as its
        // only argument.
        tvVersion.setText(String.format(ResourceUtils.getString(R.string.version),version));
    }

    @Override public String getScreenName() {
        // A non-null name here makes BaseActivity send a screen view hit under this name on every
        // resume.
        return "Menu -> Settings";
    }
}
