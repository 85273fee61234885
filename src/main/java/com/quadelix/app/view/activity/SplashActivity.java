/*
 * Shows the splash screen while SplashPresenter decides where the user goes next. onCreate starts
 * crash reporting and analytics, binds the version label and creates the presenter. Each resume
 * calls the presenter's init, and the presenter answers through the ISplashView methods here. Home
 * and login are started directly. Match, level, contacts and chat screens are sent as a
 * PendingIntent carrying their declared parent stack, and the splash then finishes.
 */
package com.quadelix.app.view.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.oneaudience.sdk.OneAudience;
import com.quadelix.app.R;
import com.quadelix.app.presenter.activity.SplashPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.ISplashView;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.view.helper.ProgressDialogManager;

import io.fabric.sdk.android.Fabric;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Splash Screen view class which extends Base Activity
 */
public class SplashActivity extends BaseActivity implements ISplashView {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private SplashPresenter mPresenter;

    private ProgressDialogManager mProgress;

    @Bind(R.id.tv_version_name)
    TextView mTvVersionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fabric is set up before the layout is inflated, so the crash and analytics kits are
        // already running for the rest of startup.
        Fabric fabric = new Fabric.Builder(this).kits(new Crashlytics(), new Answers()).debuggable(true).build();
        Fabric.with(fabric);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        mPresenter = new SplashPresenter(this);
        mProgress = new ProgressDialogManager(getContext());
        OneAudience.init(this, "YOUR_ONEAUDIENCE_APP_KEY");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first one, so coming back to this screen makes the
        // presenter route again.
        mPresenter.init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets the font library apply custom typefaces to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void showHome() {
        startActivity(new Intent(getContext(), MainActivity.class));
        // Finishing removes the splash from the back stack, so Back from the home screen does not
        // return here.
        finish();
    }

    @Override
    public void setVersion(String versionStr) {
        // The version resource is used as a format pattern, and versionStr fills its first
        // placeholder.
        String versionText = String.format(ResourceUtils.getString(R.string.version), versionStr);
        mTvVersionName.setText(versionText);
    }

    @Override
    public void goNewMatch(Bundle bundle) {
        // The go* methods share one shape: an explicit intent for the target, the presenter's
        // bundle as extras where one is given, NEW_TASK, then launchPendingIntent.
        Intent goNewMatchIntent = new Intent(getBaseContext(), MatchActivity.class);
        goNewMatchIntent.putExtras(bundle);
        goNewMatchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchPendingIntent(goNewMatchIntent);
    }

    @Override
    public void goLevelTwoDetail(Bundle bundle) {
        Intent match = new Intent(getBaseContext(), LevelTwoActivity.class);
        match.putExtras(bundle);
        match.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchPendingIntent(match);
    }

    @Override
    public void goLevelThreeDetail(Bundle bundle) {
        Intent levelThree = new Intent(getBaseContext(), LevelThreeActivity.class);
        levelThree.putExtras(bundle);
        levelThree.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchPendingIntent(levelThree);
    }

    @Override
    public void goToContact() {
        Intent contacts = new Intent(getBaseContext(), LevelsActivity.class);
        contacts.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchPendingIntent(contacts);
    }

    @Override
    public void goChat(Bundle bundle) {
        Intent goChatIntent = new Intent(getBaseContext(), ChatActivity.class);
        goChatIntent.putExtras(bundle);
        goChatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchPendingIntent(goChatIntent);
    }

    @Override
    public void goToLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TASK only takes effect together with NEW_TASK. It empties the current task so
        // login becomes its root, which removes the splash as well even though finish is not
        // called.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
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
    public void showProgress(String msg) {
        mProgress.setMessage(msg);
        mProgress.show();
    }

    @Override
    public void hideProgress() {
        mProgress.dismiss();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(SplashActivity.this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * addParentStack adds the parent activities the manifest declares for the target's component,
     * and the target goes on top. This works because every caller builds an explicit intent, so
     * getComponent is set. Request code 0 with FLAG_CANCEL_CURRENT cancels a matching earlier
     * PendingIntent, so the new extras are delivered rather than stale ones.
     */
    private PendingIntent preparePendingIntent(Intent intent) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getContext());
        stackBuilder.addParentStack(intent.getComponent());
        stackBuilder.addNextIntent(intent);
        return stackBuilder.getPendingIntent(0, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void launchPendingIntent(Intent intent) {
        PendingIntent pIntent = preparePendingIntent(intent);
        try {
            pIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }

        // finish runs even when send threw CanceledException, so the splash closes whether or not
        // the target opened.
        finish();
    }

    @Override
    public String getScreenName() {
        return "Splash";
    }
}
