/*
 * Shows another user's profile in a collapsing-toolbar layout. The data comes from a Sparkd extra,
 * or else from user id and avatar extras handed to a LevelThreePresenter. The presenter fills the
 * screen through setters such as setName and setAvatar, and it receives like, dislike and report
 * actions back. After the first layout pass, a one-shot global-layout listener stretches the
 * toolbar to fill the screen height left above linearLayout1. The report menu item opens a
 * ReportDialog, whose positive click comes back through doPositiveClick to create the report.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quadelix.app.R;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.presenter.activity.LevelThreePresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.ILevelThreeView;
import com.quadelix.app.util.constant.Constant;
import com.quadelix.app.view.dialog.ReportDialog;
import com.quadelix.app.view.helper.ProgressDialogManager;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LevelThreeActivity extends BaseActivity implements ILevelThreeView, ReportDialog.IReportDialog{

    private final static String TAG = FeedbackActivity.class.getSimpleName();
    @Bind(R.id.appBar)
    AppBarLayout mAppBar;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.collapsingToolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.ivAvatar)
    ImageView mIvAvatar;
    @Bind(R.id.tvCity)
    TextView tvCity;
    @Bind(R.id.tvCountry)
    TextView tvCountry;
    @Bind(R.id.tvDistance)
    TextView mTvDistance;
    @Bind(R.id.tvLanguages)
    TextView mTvLanguages;
    @Bind(R.id.tvMakeContact)
    TextView mTvMakeContact;
    @Bind(R.id.viewLikes)
    View mViewLikes;
    @Bind(R.id.ivDislike)
    ImageView mIvDislike;
    @Bind(R.id.ivLike)
    ImageView mIvLike;

    /**
     * Backs showProgress and hideProgress, and is created in onCreate before the presenter can
     * call them.
     */
    private ProgressDialogManager mProgressDialogManager;

    private LevelThreePresenter mPresenter;
    /**
     * toolbarHeight_org keeps the toolbar's layout height from the XML and acts as the floor when
     * the toolbar is stretched. These values stay 0 if the toolbar has no layout params.
     */
    private int toolbarHeight, linearLayoutHeight, screenHeight, toolbarHeight_org;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_level_three);
        ButterKnife.bind(this);
        mProgressDialogManager = new ProgressDialogManager(getContext());
        // Measured up front so the layout listener can compare against it without further window
        // calls.
        screenHeight = getScreenHeight(this);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.ic_action_navigation_arrow_back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBar.getLayoutParams();

        final ViewGroup.LayoutParams toolbarLayoutParams = mToolbar.getLayoutParams();
        // Without layout params the heights stay 0, and the listener below skips the resize.
        if(toolbarLayoutParams != null){
            toolbarHeight_org = toolbarLayoutParams.height;
            toolbarHeight = toolbarLayoutParams.height;
        }
        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayout1);
        ViewTreeObserver observer = linearLayout.getViewTreeObserver();
        // Once laid out, stretch the toolbar to fill the screen space left above the content
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // Read inside the listener because the height is 0 until the view has been laid
                // out.
                linearLayoutHeight = linearLayout.getHeight();
                // Example: screen 1920, content 1200, toolbar 168 gives 1368 < 1920, so the
                // toolbar is resized.
                if(linearLayoutHeight + toolbarHeight < screenHeight && toolbarLayoutParams != null){
                    Resources resources = getResources();

                    // Looks up the system navigation-bar height by name; if the lookup fails, 0 is
                    // used and nothing is subtracted.
                    int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    int barHeight = resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
                    // Continuing the example with a 144 px bar: 1920 - 1200 - 144 = 576 px of
                    // toolbar height.
                    toolbarLayoutParams.height = screenHeight - linearLayoutHeight - barHeight;
                    // With content 1700, the height would be 1920 - 1700 - 144 = 76, so it is
                    // clamped back to 168 and the toolbar never shrinks.
                    if(toolbarLayoutParams.height < toolbarHeight_org){
                        toolbarLayoutParams.height = toolbarHeight_org;
                    }

                    // Once the toolbar is stretched, the scrim is made transparent so the
                    // collapsed area does not paint an opaque color over the avatar.
                    if(toolbarLayoutParams.height > toolbarHeight_org){
                        mCollapsingToolbarLayout.setContentScrimColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
                    }
                    mToolbar.setLayoutParams(toolbarLayoutParams);

                }
                // The listener removes itself after its first pass, so the resize runs once rather
                // than on every layout.
                ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
                if (viewTreeObserver.isAlive()) {
                    linearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        // The Sparkd extra takes precedence; the id and avatar strings are used only when it is
        // absent.
        Sparkd sparkd = getIntent().getParcelableExtra("sparkd");
        if(sparkd != null){
            mPresenter = new LevelThreePresenter(sparkd, this);
        }else{
            mPresenter = new LevelThreePresenter(getIntent().getStringExtra("user_id"), getIntent().getStringExtra("avatar") ,this);
        }
        mAppBar.setExpanded(true);
    }

    /**
     * Returns 0 when the system dimension cannot be found, and logs the value it returns.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }

        Log.d(TAG, "RESULT BAR: " + result);

        return result;
    }


    private int getScreenHeight(Context context){
        int screenHeight;
        Point size = new Point();
        WindowManager wm = (WindowManager) context
                .getSystemService(context.WINDOW_SERVICE);
        // From API 13, getSize fills the point with the display size; older versions use the
        // deprecated getHeight. Both give the height in pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(size);
            screenHeight = size.y;
        } else {
            Display d = wm.getDefaultDisplay();
            screenHeight = d.getHeight();
        }

        return screenHeight;
    }



    @OnClick({R.id.ivDislike, R.id.ivLike})
    public void onClick(View view){
        // The single method serves both images and forwards the tap to the presenter's dislike or
        // like according to the tapped view's id.
        switch (view.getId()){
            case R.id.ivDislike:
                mPresenter.dislike();
                break;

            case R.id.ivLike:
                mPresenter.like();
                break;
        }
    }



    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_level_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_report:
                showReportDialog();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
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
    public void setName(String name) {
        mCollapsingToolbarLayout.setTitle(name);
        // The name is formatted into a string resource, so the make-contact line follows the same
        // name as the title.
        mTvMakeContact.setText(getString(R.string.label_make_user_contact, name));
    }

    @Override
    public void setAvatar(String avatar) {
        // Glide loads the avatar asynchronously, shows the placeholder until it arrives, and
        // center-crops it to fill the image view.
        Glide.with(this).load(avatar).centerCrop().placeholder(R.drawable.img_pixelada).into(mIvAvatar);
    }

    @Override
    public void setCity(String city) {
        tvCity.setText(city);
    }

    @Override
    public void setCountryFlag(String flagEmoji) {
        tvCountry.setText(flagEmoji);
    }

    @Override
    public void setDistance(String distance) {
        mTvDistance.setText(distance);
    }

    @Override
    public void setLanguages(String languages) {
        mTvLanguages.setText(languages);
    }

    @Override
    public void showReportDialog() {
        // A new dialog is created on each request and shown under TAG through the support fragment
        // manager.
        ReportDialog dialog = new ReportDialog();
        dialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void showViewLike() {
        mViewLikes.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_LONG).show();
    }


    @Override
    public void doPositiveClick(Constant.REPORT_TYPE reportType) {
        // The report type chosen in the dialog is handed to the presenter, which creates the
        // report.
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
        // Returns a fixed label that identifies this screen.
        return "Chats -> Level 3 Inside";
    }
}
