/*
 * Home screen view that MainPresenter drives. The presenter pushes profile fields, the avatar, the
 * online state, the empty, limit and error states, sounds and dialogs through the IMainView
 * methods. The activity sends clicks and lifecycle events back to the presenter. The card, the
 * empty view and the error view replace one another through showEmptyView, showErrorView and
 * hideEmptyView. Playback state lives in mPlaying and the play icon, which setPlaying keeps in
 * step. AudioUtils reports back through the PlayerListener callbacks. Activity results go both to
 * the Facebook callback manager and to the presenter.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quadelix.app.R;
import com.quadelix.app.backend.manager.GpsManager;
import com.quadelix.app.presenter.activity.MainPresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.IMainView;
import com.quadelix.app.util.AnimationUtils;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.util.rateme.RateMe;
import com.quadelix.app.view.dialog.NotSoFastDialog;
import com.quadelix.app.view.dialog.ReportDialog;
import com.quadelix.app.view.helper.CircleTransform;
import com.quadelix.app.view.helper.ProgressDialogManager;
import com.quadelix.app.view.helper.adapter.MenuAdapter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Home screen: one candidate at a time with play, like, dislike and report; the empty, limit and
 * error views; the tutorial tips for a user without a voice intro; and the menu drawer.
 */
public class MainActivity extends BaseActivity implements IMainView, ReportDialog.IReportDialog,
        AudioUtils.PlayerListener, View.OnClickListener {

    private DrawerLayout mDrawerLayout;
    /**
     * mCard, mEmptyView and mErrorView are shown one at a time; every state method hides the other
     * two.
     */
    private View mCard, mViewOnline, mEmptyView, mErrorView, mShowcase, mBtnShare, mBtnSubscribe;
    private ImageView mIvAvatar, mIvEmptyAvatar;
    private ImageButton mBtnPlay;
    private TextView mTvName, mTvAge, mTvCity, mTvFlag, mTvEmpty, mTvCountdown, mTvErrorTitle, mTvErrorMessage;

    private ProgressDialogManager mProgressDialogManager;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    /**
     * Built once and reused, so repeated GPS prompts never stack dialogs.
     */
    private AlertDialog mGpsDialog;
    /**
     * True from the moment a sound is requested until it finishes, fails or is stopped. onClick
     * reads it to decide whether a tap on play means stop.
     */
    private boolean mPlaying;

    private MainPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mCard = findViewById(R.id.card);
        mIvAvatar = (ImageView) findViewById(R.id.ivAvatar);
        mTvName = (TextView) findViewById(R.id.tvName);
        mTvAge = (TextView) findViewById(R.id.tvAge);
        mTvCity = (TextView) findViewById(R.id.tvCity);
        mTvFlag = (TextView) findViewById(R.id.tvCountry);
        mViewOnline = findViewById(R.id.viewOnline);
        mBtnPlay = (ImageButton) findViewById(R.id.btnPlay);
        mEmptyView = findViewById(R.id.emptyView);
        mIvEmptyAvatar = (ImageView) findViewById(R.id.ivEmptyAvatar);
        mTvEmpty = (TextView) findViewById(R.id.tvEmpty);
        mTvCountdown = (TextView) findViewById(R.id.tvCountdown);
        mBtnShare = findViewById(R.id.btnShare);
        mBtnSubscribe = findViewById(R.id.btnSubscribe);
        mErrorView = findViewById(R.id.errorView);
        mTvErrorTitle = (TextView) findViewById(R.id.tvErrorTitle);
        mTvErrorMessage = (TextView) findViewById(R.id.tvErrorMessage);
        mShowcase = findViewById(R.id.showcase);
        // One listener serves all these ids and onClick dispatches by id. A new button needs its
        // id here and a case there.
        for (int id : new int[]{R.id.btnPlay, R.id.btnLike, R.id.btnDislike, R.id.btnReport, R.id.btnLevels,
                R.id.btnShare, R.id.btnSubscribe, R.id.emptyView, R.id.errorView, R.id.btnShowcaseOk}) {
            findViewById(id).setOnClickListener(this);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toggle links the toolbar's menu icon to the drawer. syncState draws the icon for the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar,
                R.string.screen_drawer_open, R.string.screen_drawer_close);
        mDrawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // Must exist before the share dialog registers on it and before onActivityResult forwards
        // results to it.
        mCallbackManager = CallbackManager.Factory.create();

        // Views and the progress dialog exist before the presenter, which calls the view at once.
        mProgressDialogManager = new ProgressDialogManager(this);
        mPresenter = new MainPresenter(this);

        RecyclerView menu = (RecyclerView) findViewById(R.id.rvMenu);
        menu.setLayoutManager(new LinearLayoutManager(this));
        // The menu adapter receives the presenter, so menu items act through it and not through
        // this activity.
        menu.setAdapter(new MenuAdapter(mPresenter, this));

        // The rate prompt starts only on a fresh creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            new RateMe(this).start();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onPause() {
        mPresenter.onPause();
        // Resets the button to its play state, so the user sees play when they return.
        setPlaying(false);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop();
        // The drawer is closed on leaving, so it is shut when the screen comes back.
        closeDrawer();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share dialog's callback fires only after the Facebook callback manager sees the
        // result. The presenter also receives every result, whatever its request code.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it leave the screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPlay:
                // A second tap while playing stops the sound and resets the button.
                if (mPlaying) {
                    AudioUtils.instance(this).cleanPlayer();
                    setPlaying(false);
                } else if (SessionManager.getInstance().getUser().getMessage() == null) {
                    // Tutorial: the sample profile plays a bundled clip.
                    mPresenter.playIntro();
                } else {
                    mPresenter.play();
                }
                break;
            case R.id.btnLike:
                // The sound is stopped before the presenter acts on the current card.
                stopSound();
                mPresenter.like();
                break;
            case R.id.btnDislike:
                stopSound();
                mPresenter.dislike();
                break;
            case R.id.btnReport:
                mPresenter.report();
                break;
            case R.id.btnLevels:
                // Opens the levels screen directly, without going through the presenter.
                startActivity(new Intent(this, LevelsActivity.class));
                break;
            case R.id.btnShare:
                shareOnFacebook();
                break;
            case R.id.btnSubscribe:
                mPresenter.btnSubscribe();
                break;
            case R.id.emptyView:
            case R.id.errorView:
                // Taps on the empty view and on the error view reach the same presenter handler.
                mPresenter.onclickEmpty();
                break;
            case R.id.btnShowcaseOk:
                hideCaseView();
                break;
        }
    }

    /**
     * Sharing the app on Facebook unlocks the like limit. The dialog's result comes back through
     * onActivityResult and mCallbackManager.
     */
    private void shareOnFacebook() {
        // The SDK is initialized and the dialog built only on the first share. Later shares reuse
        // the dialog and its registered callback.
        if (mShareDialog == null) {
            FacebookSdk.sdkInitialize(getApplicationContext());
            mShareDialog = new ShareDialog(this);
            mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // Only a successful share reaches the presenter. A cancel does nothing, and an
                    // error shows a network toast.
                    mPresenter.onShareSuccess();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onError(FacebookException error) {
                    showToast(getString(R.string.error_network_failed));
                }
            });
        }
        // The shared link is the store URL returned by SparkApp.
        mShareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(SparkApp.urlPlayStore())).build());
    }

    private void show(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void stopSound() {
        // Releases the player and resets mPlaying and the icon together.
        AudioUtils.instance(this).cleanPlayer();
        setPlaying(false);
    }

    private void setPlaying(boolean playing) {
        mPlaying = playing;
        // The icon follows the flag, so the button shows pause while a sound is requested and play
        // otherwise.
        mBtnPlay.setImageResource(playing ? R.drawable.ic_pause : R.drawable.ic_play);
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

    /**
     * avatar: the like limit was hit (own avatar, remaining likes and countdown); message: the
     * Facebook share button; button: the subscribe button. All false: nobody to show.
     */
    @Override
    public void showEmptyView(boolean avatar, boolean message, boolean button) {
        // The sound stops because the card it belongs to is hidden.
        stopSound();
        show(mCard, false);
        show(mErrorView, false);
        show(mEmptyView, true);
        // For example, with arguments (true, true, false) the avatar, countdown and share button
        // show, subscribe is hidden, and the limit text is used. With (false, false, false) only
        // the no-users text shows.
        show(mIvEmptyAvatar, avatar);
        show(mTvCountdown, avatar);
        show(mBtnShare, message);
        show(mBtnSubscribe, button);
        if (avatar) {
            Glide.with(this).load(SessionManager.getInstance().getUser().getAvatar())
                    .transform(new CircleTransform(this)).into(mIvEmptyAvatar);
            // The limit text is formatted with the allowed likes count from the presenter.
            mTvEmpty.setText(getString(R.string.screen_empty_limit, mPresenter.getAllowedLikes()));
        } else {
            mTvEmpty.setText(R.string.screen_empty_users);
        }
    }

    @Override
    public void showErrorView(String title, String message) {
        stopSound();
        show(mCard, false);
        show(mEmptyView, false);
        show(mErrorView, true);
        // The title and message are shown exactly as the presenter passes them.
        mTvErrorTitle.setText(title);
        mTvErrorMessage.setText(message);
    }

    @Override
    public void hideEmptyView() {
        show(mEmptyView, false);
        show(mErrorView, false);
        // Hides both the empty view and the error view, whichever one was up, before the card
        // returns.
        show(mCard, true);
    }

    @Override
    public void setAvatar(int avatar) {
        // The resource overload sets a bundled image directly, with no Glide loading and no
        // placeholder.
        mIvAvatar.setImageResource(avatar);
    }

    @Override
    public void setAvatar(String avatar) {
        // Remote avatars are center-cropped, and the pixelated placeholder shows until the image
        // loads.
        Glide.with(this).load(avatar).centerCrop().placeholder(R.drawable.img_pixelada).into(mIvAvatar);
    }

    @Override
    public void setTextCountdown(String formatElapsedTime) {
        // The countdown text is set exactly as given; the formatting is left to the caller.
        mTvCountdown.setText(formatElapsedTime);
    }

    @Override
    public void goToNewMatch(Bundle data) {
        // The presenter's bundle is passed on unchanged as the match screen's extras.
        startActivity(new Intent(this, MatchActivity.class).putExtras(data));
    }

    @Override
    public void goToSplash() {
        startActivity(new Intent(this, SplashActivity.class));
        // Finishing means back from the splash screen does not return here.
        finish();
    }

    @Override
    public void setName(String name) {
        mTvName.setText(name);
    }

    @Override
    public void setAge(String age) {
        mTvAge.setText(age);
    }

    @Override
    public void setCity(String city) {
        mTvCity.setText(city);
    }

    @Override
    public void setCountryFlag(String countryFlag) {
        mTvFlag.setText(countryFlag);
    }

    @Override
    public void setOnline(boolean isOnline) {
        show(mViewOnline, isOnline);
    }

    @Override
    public void closeDrawer() {
        mDrawerLayout.closeDrawers();
    }

    @Override
    public void closeMenu() {
        // Closing the menu is the same as closing the drawer.
        closeDrawer();
    }

    @Override
    public void showEnableGPS() {
        if (mGpsDialog == null) {
            mGpsDialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                    .setMessage(R.string.screen_gps_message)
                    .setPositiveButton(R.string.screen_gps_settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the system location settings through GpsManager.
                            GpsManager.showActionLocationSource(MainActivity.this);
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, null)
                    .create();
        }
        // onResume asks again each time while location stays off.
        if (!mGpsDialog.isShowing()) {
            mGpsDialog.show();
        }
    }

    @Override
    public void playSound(String urlSound) {
        // The flag is set before preparing, so a prepare error can reset it through
        // onPreparedError.
        setPlaying(true);
        AudioUtils.instance(this).preparePlayer(urlSound, this);
    }

    @Override
    public void playSound(int resourceSound) {
        // A raw clip is prepared and started at once.
        setPlaying(true);
        AudioUtils.instance(this).preparePlayer(resourceSound, this);
    }

    @Override
    public void onPrepared() {
        // Playback starts only when AudioUtils reports the player prepared, for both the URL and
        // the resource overloads.
        AudioUtils.instance(this).start();
    }

    @Override
    public void onPlayerFinished() {
        // A finished sound returns the button to play.
        setPlaying(false);
    }

    @Override
    public void onPreparedError() {
        // A failed prepare clears the flag set in playSound, so the button does not stay on pause.
        setPlaying(false);
    }

    @Override
    public void showDialogNotSoFast(String name) {
        String tag = NotSoFastDialog.class.getSimpleName();
        // Looking up the tag keeps repeated calls from stacking a second dialog.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            NotSoFastDialog.newInstance(name).show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public int getScreenHeight() {
        // Height in pixels from the current display metrics.
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean isShowCaseView() {
        // Reports whether the tips panel is up by checking its visibility.
        return mShowcase.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hideCaseView() {
        show(mShowcase, false);
        // clearAnimation stops the pulse that showCaseView started on the play button.
        mBtnPlay.clearAnimation();
    }

    /** Tips panel over the sample profile; like, dislike and report wait until it is closed. */
    @Override
    public void showCaseViewLayout() {
        show(mShowcase, true);
    }

    /** Points at the play button while the tips show. */
    @Override
    public void showCaseView() {
        AnimationUtils.pulse(mBtnPlay);
    }

    @Override
    public void doPositiveClick(Constant.REPORT_TYPE reportType) {
        // The report type picked in ReportDialog is passed unchanged to the presenter.
        mPresenter.createReport(reportType);
    }

    @Override
    public void doNegativeClick() {
    }

    @Override
    public void doBackPressed() {
    }

    @Override
    public String getScreenName() {
        // Fixed label that identifies this screen.
        return "Home";
    }
}
