/*
 * Collects an avatar picture and user details (birthday, gender, email, languages) under the
 * control of WelcomePresenter. Through the IWelcomeView methods the presenter shows or hides
 * sections, reads the entered values and opens the date picker and dialogs, while this activity
 * only draws views and reports results. A picture moves from an avatar click to a
 * camera-or-gallery chooser, then to a square crop, and finally to the presenter as the cropped
 * image's URI. mFileFromCamera carries the camera target across recreation of the activity.
 */
package com.quadelix.app.view.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.soundcloud.android.crop.Crop;
import com.quadelix.app.R;
import com.quadelix.app.model.Language;
import com.quadelix.app.presenter.activity.WelcomePresenter;
import com.quadelix.app.presenter.interfaces.iview.activity.IWelcomeView;
import com.quadelix.app.util.FileUtils;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.view.dialog.BasicDialog;
import com.quadelix.app.view.dialog.CustomDatePickerDialog;
import com.quadelix.app.view.helper.CircleTransform;
import com.quadelix.app.view.helper.ProgressDialogManager;
import com.quadelix.app.view.helper.adapter.TagsLanguageView;

import java.io.File;
import java.io.IOException;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Welcome View Activity
 * Implements IWelcomeView
 */
public class WelcomeActivity extends BaseActivity implements IWelcomeView, BasicDialog.IBasicDialog, DatePickerDialog.OnDateSetListener {

    private static final String TAG = WelcomeActivity.class.getSimpleName();

    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.web_view)
    WebView wvText;
    @Bind(R.id.tagsCollection)
    TagsLanguageView tagsLanguages;
    @Bind(R.id.avatar)
    ImageView ivAvatar;
    @Bind(R.id.avatar_pixel)
    ImageView ivAvatarPixelate;
    @Bind(R.id.llGender)
    LinearLayout llGender;
    @Bind(R.id.llBirthday)
    LinearLayout llBirthday;
    @Bind(R.id.llEmail)
    LinearLayout llEmail;
    @Bind(R.id.rgGender)
    RadioGroup rgGender;
    @Bind(R.id.etEmail)
    EditText etEmail;

    RadioGroup radioGroup;
    @Bind(R.id.tvBirthday)
    TextView tvBirthday;
    @Bind(R.id.content)
    View mVContent;

    private WelcomePresenter mPresenter;
    private ProgressDialogManager mProgressDialogManager;
    private Bitmap mBitmap;
    /**
     * The file the camera app is told to write to. It is null when the gallery was chosen or the
     * file could not be created, and onActivityResult uses that to tell the two sources apart.
     */
    private File mFileFromCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        mProgressDialogManager = new ProgressDialogManager(getContext());
        mPresenter = new WelcomePresenter(this);
        // Restores the camera target saved in onSaveInstanceState, because the activity may be
        // destroyed while the camera is in front and the result then reaches a new instance.
        if (savedInstanceState != null) mFileFromCamera = (File) savedInstanceState.getSerializable("fileFromCamera");
        mPresenter.init();
        loadToWebView();
        // The title is set after setSupportActionBar so that it lands on this toolbar.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.title_welcome_to_app));

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreate; File is Serializable, so the path survives
        // recreation.
        outState.putSerializable("fileFromCamera", mFileFromCamera);
    }

    /**
     * The empty body with no super call means the Back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Called both when focus is gained and when it is lost; hasFocus is not passed on.
        mPresenter.onWindowFocusChanged();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @OnClick({R.id.btnSubmit, R.id.avatar, R.id.tvBirthday})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                mPresenter.submit();
                break;
            case R.id.avatar:
                if (!mPresenter.isAvatar()) {
                    showDialogImage();
                }
                break;
            case R.id.tvBirthday:
                mPresenter.datePickerShow();
                break;
        }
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
        mProgressDialogManager.setMessage(msg);
        mProgressDialogManager.show();
    }

    @Override
    public void hideProgress() {
        mProgressDialogManager.dismiss();
    }

    @Override
    public void goToDescribeYourself() {
        startActivity(new Intent(getContext(), DescribeYourselfActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setAvatar(String avatar) {
        Crashlytics.log(Log.DEBUG, TAG, "--->setAvatar " + avatar);
        // Clearing first cancels any load still pending for this view, so an older URL cannot
        // finish after the new one and overwrite it.
        Glide.clear(ivAvatar);
        Glide.with(this)
                .load(avatar)
                .centerCrop()
                .transform(new CircleTransform(this))
                .into(ivAvatar);
    }

    @Override
    public void updateLanguages(List<Language> languages) {
        // languages must be non-null because its size is logged. The tag view also receives the
        // presenter, and drawItemView must follow setItems to render the new list.
        Crashlytics.log(Log.DEBUG, TAG, "Set languages... " + languages.size());
        tagsLanguages.setItems(languages, mPresenter);
        tagsLanguages.drawItemView();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(WelcomeActivity.this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void setAvatarPixelate(String urlAvatar) {
        Crashlytics.log(Log.DEBUG, TAG, "--->setAvatarPixelate " + urlAvatar);
        // Loaded as a bitmap, center-cropped and made circular, like setAvatar but into the second
        // image view.
        Glide.with(this).load(urlAvatar).asBitmap().centerCrop().transform(new CircleTransform(getContext())).into(ivAvatarPixelate);
    }

    @Override
    public void showDialog(String title, String option1, String option2) {
        BasicDialog basicDialog = BasicDialog.newInstance(null, title, option1, option2, null);
        basicDialog.show(getSupportFragmentManager(), TAG);
    }

    @Override
    public String getBirthday() {
        // An empty string is returned if reading the label throws; otherwise the text is exactly
        // as shown.
        String birthDay = "";
        try {
            birthDay = tvBirthday.getText().toString();
        } catch (Exception e) {

        }
        return birthDay;
    }

    @Override
    public void showDatePicker(int currentDay, int currentMonth, int currentYear) {
        // The arguments arrive as day, month, year, but the dialog factory takes year, month, day.
        CustomDatePickerDialog dialogDatePicker = CustomDatePickerDialog.newInstance(currentYear, currentMonth, currentDay);
        dialogDatePicker.setCancelable(true);
        dialogDatePicker.show(getSupportFragmentManager(), TAG);

    }

    @Override
    public void showContentBirthday() {
        llBirthday.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideContentBirthday() {
        llBirthday.setVisibility(View.GONE);

    }

    @Override
    public void showContentEmail() {
        llEmail.setVisibility(View.VISIBLE);

    }

    @Override
    public void hideContentEmail() {
        llEmail.setVisibility(View.GONE);

    }

    @Override
    public void showContentGender() {
        llGender.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideContentGender() {
        llGender.setVisibility(View.GONE);
    }

    /**
     * Width and height are 0 until the image view has been laid out.
     */
    @Override
    public int getAvatarPixelateWidth() {
        return ivAvatarPixelate.getWidth();
    }

    @Override
    public int getAvatarPixelateHeight() {
        return ivAvatarPixelate.getHeight();
    }

    @Override
    public int getGenderRadioId() {
        // Returns -1 when no radio button in the group is checked.
        return rgGender.getCheckedRadioButtonId();
    }

    @Override
    public String getEmail() {
        // Null and empty text both give an empty string, so callers never receive null.
        return TextUtils.isEmpty(etEmail.getText()) ? "" : etEmail.getText().toString();
    }

    private void loadToWebView() {

        // Both branches load into the same view with 85% text zoom; only the message differs,
        // chosen by whether the presenter already has an avatar. The asset base URL lets the
        // justified HTML refer to files under the app's assets.
        if (mPresenter.isAvatar()) {
            wvText.loadDataWithBaseURL("file:///android_asset/", StringHelper.getJustifyText(getString(R.string.text_welcome)), "text/html", "UTF-8", null);
            wvText.getSettings().setTextZoom(85);
        } else {
            wvText.loadDataWithBaseURL("file:///android_asset/", StringHelper.getJustifyText(getString(R.string.missing_profile_photo)), "text/html", "UTF-8", null);
            wvText.getSettings().setTextZoom(85);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first, including the pick and crop codes handled below.
        mPresenter.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case Crop.REQUEST_PICK:
                if (resultCode == RESULT_OK) {
                    Crashlytics.log(Log.DEBUG, TAG, "--->onActivityResult ");
                    // A non-null camera file means the camera was used, so its image is read from
                    // that file instead of from data, which the capture intent may leave empty.
                    // The chooser reset the field to null before a gallery pick, so in that case
                    // data's URI is used.
                    if (mFileFromCamera != null) {
                        beginCrop(Uri.fromFile(mFileFromCamera));
                    } else {
                        beginCrop(data.getData());
                    }
                }
                break;
            case Crop.REQUEST_CROP:
                Crashlytics.log(Log.DEBUG, TAG, "--->onActivityResult ");
                // Every result code is passed on, including a cancel; handleCrop acts only on
                // success and on error.
                handleCrop(resultCode, data);
                break;
        }
    }

    /**
     * Of the IBasicDialog callbacks only this one acts, asking the presenter to remove its current
     * language; the other three are empty.
     */
    @Override
    public void doPositiveClick() {
        mPresenter.removeCurrentLanguage();

    }

    @Override
    public void doNegativeClick() {
    }

    @Override
    public void doNeutralClick() {

    }

    @Override
    public void doBackPressed() {

    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        mPresenter.setBirthday(year, month, day);
        // DatePicker months are zero-based, hence the +1. There is no zero padding, so month index
        // 2 and day 7 show as year-3-7.
        tvBirthday.setText(year + "-" + (month + 1) + "-" + day);
    }

    @Override
    public String getScreenName() {
        return "Tutorial -> Foto";
    }

    private void showDialogImage() {
        // Reset first so that a gallery choice is not mistaken for the camera file of an earlier
        // attempt.
        mFileFromCamera = null;
        CharSequence items[] = new CharSequence[]{"Camera", "Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(WelcomeActivity.this, R.style.AlertDialogStyle);
        builder.setTitle("Choose a picture from");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Index 0 is Camera and index 1 is Gallery, following the order of items.
                switch (item) {
                    case 0:
                        try {
                            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // If creating the file throws, the field stays null and no camera is
                            // started; the error is only logged.
                            mFileFromCamera = FileUtils.createImageFile();
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileFromCamera));
                            // camera result comes back on the same request code as the gallery pick
                            startActivityForResult(takePictureIntent, Crop.REQUEST_PICK);
                        } catch (IOException e) {
                            Log.e(TAG, StringHelper.toString(e));
                        }
                        break;
                    case 1:
                        // The crop library's picker also returns with Crop.REQUEST_PICK.
                        Crop.pickImage(WelcomeActivity.this.getActivity());
                        break;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void beginCrop(Uri source) {
        Crashlytics.log(Log.DEBUG, TAG, "--->beginCrop " );

        try {
            // Each crop writes to a newly created file and is forced square. If that file cannot
            // be created, an internal-error toast is shown and no crop starts.
            Uri destination = Uri.fromFile(FileUtils.createImageFile());
            Crop.of(source, destination).asSquare().start(WelcomeActivity.this);
        } catch (IOException ex) {
            // An error occurred creating a file
            showToast(getString(R.string.title_internal_error));
        }
    }

    private void handleCrop(int resultCode, Intent result) {
        Crashlytics.log(Log.DEBUG, TAG, "handleCrop " + resultCode + " " + result);
        // A null result is only logged; a non-null cancel matches no case and does nothing.
        if (result != null) {
            switch (resultCode) {
                case RESULT_OK:
                    Crashlytics.log(Log.DEBUG, TAG, "--->handleCrop RESULT_OK ");
                    mPresenter.setAvatar(Crop.getOutput(result));
                    break;
                case Crop.RESULT_ERROR:
                    Crashlytics.log(Log.DEBUG, TAG, "--->handleCrop RESULT_CANCEL");
                    // The crop library puts the error into the result, and its message is shown
                    // briefly.
                    Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            Log.e(TAG, "handleCrop result null");
        }
    }
}
