/*
 * Completes a user's profile on the welcome screen before moving to the describe-yourself step.
 * The constructor only reads whether an avatar is already stored; init must run before the other
 * methods because it sets the session, the user and the language list. init shows only the missing
 * birthdate, email and gender inputs, and adds the device language when the user lacks it. submit
 * checks birthdate, languages, email and photo in that order. It then uploads a picked photo to
 * Cloudinary and saves from the upload callback, or saves directly. The saved body carries the
 * gender from the radio group only when the user has none yet.
 */
package com.quadelix.app.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.CloudinarySignatureResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.CloudinarySignature;
import com.quadelix.app.model.Language;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Image;
import com.quadelix.app.presenter.interfaces.iview.activity.IWelcomeView;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.util.constant.ErrorUtils;
import com.quadelix.app.view.activity.LanguageActivity;
import com.quadelix.app.view.helper.adapter.LanguagesGridAdapter;
import com.quadelix.app.view.helper.adapter.TagsLanguageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WelcomePresenter implements LanguagesGridAdapter.OnItemClickListener, UserResponse.Update,
        TagsLanguageView.OnItemClickListener, CloudinarySignatureResponse.Create, CloudinarySignatureResponse.Upload {

    private static final String TAG = WelcomePresenter.class.getSimpleName();
    private static final int LANGUAGE_CODE = 111;
    private IWelcomeView mView;
    private SessionManager mSessionManager;
    private User mUser;
    private Uri mUri;
    private Language mLanguageSelected;
    private ArrayList<Language> mLanguages;
    /**
     * Birthdate in server format; it starts as the user's stored value and is rebuilt by
     * setBirthday.
     */
    private String mBirthdate;
    /**
     * True when the stored email is missing, empty or fails validation, so submit takes the typed
     * email instead.
     */
    private boolean emailIsEmpty;
    /**
     * Whether the session already holds an avatar. When true, the stored avatar is shown and a new
     * photo is optional.
     */
    private boolean avatar;

    public boolean isAvatar() {
        return avatar;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public WelcomePresenter(IWelcomeView mView) {
        Crashlytics.log(Log.DEBUG, TAG, "Init");
        this.mView = mView;
        if (SessionManager.getInstance().getStateOfAvatar()) {
            setAvatar(true);
        } else {
            setAvatar(false);
        }
    }

    public void init() {
        mLanguages = new ArrayList<>();
        mSessionManager = SessionManager.getInstance();
        mUser = mSessionManager.getUser();
        // Keeps the empty list when the user has no languages, so that the additions below have a
        // list to go into.
        if (mUser.getLanguages() != null) mLanguages = mUser.getLanguages();
        mBirthdate = mUser.getBirthdate();
        mUri = null;
        final String lang = Locale.getDefault().getLanguage();
        if (null != mUser.getBirthdate() && !mUser.getBirthdate().isEmpty()) {//hides birthday content when it is not empty
            mView.hideContentBirthday();
        } else {
            mView.showContentBirthday();
        }

        // An email that is present but fails isValidEmail is treated like a missing one, so the
        // field is shown again.
        if (null == mUser.getEmail() || mUser.getEmail().isEmpty() || !ErrorUtils.isValidEmail(mUser.getEmail())) {
            mView.showContentEmail();
            emailIsEmpty = true;
        } else {
            mView.hideContentEmail();
            emailIsEmpty = false;
        }
        if (mUser.getGender() == null) {
            mView.showContentGender();
        } else {
            mView.hideContentGender();
        }
        // Only Spanish and English device locales add anything, and only if the user lacks that
        // code. For example, a Spanish device with user languages [en] gives [en, es].
        if (lang.equals("es") && !mUser.containsLanguage("es")) {
            mLanguages.add(Language.es());
        } else if (lang.equals("en") && !mUser.containsLanguage("en")) {
            mLanguages.add(Language.en());
        }
        // Without an avatar there is no public avatar to show (as in onWindowFocusChanged).
        if (isAvatar()) {
            showAvatar();
        }
    }

    public void onWindowFocusChanged() {
        if (isAvatar()) {
            showAvatar();
        }
        mView.updateLanguages(mLanguages);
    }

    public void setAvatar(Uri uri) {
        Crashlytics.log(Log.DEBUG, TAG, "--->setAvatar " + uri.toString());
        mUri = uri;
        mView.setAvatar(mUri.toString());
    }


    public void submit() {
        if (null != mBirthdate && !mBirthdate.isEmpty()) {
            if (null != mLanguages && !mLanguages.isEmpty()) {
                // Blocks only when both the stored and the typed email are empty. An invalid typed
                // email is caught further down.
                if (TextUtils.isEmpty(mUser.getEmail()) && TextUtils.isEmpty(mView.getEmail())) {
                    mView.showToast(mView.getContext().getString(R.string.message_empty_email));
                } else {
                    // A photo is required only when no avatar is stored and none has been picked.
                    if (!isAvatar() && mUri == null) {
                        mView.showToast(SparkApp.getAppContext().getString(R.string.error_missin_photo));
                    }else {
                    // A missing or invalid stored email is replaced by the typed one, which must
                    // pass isValidEmail; otherwise submit stops with the empty-email toast.
                    if (emailIsEmpty) {
                        if (!ErrorUtils.isValidEmail(mView.getEmail())) {
                            mView.showToast(mView.getContext().getString(R.string.message_empty_email));
                            return;
                        } else {
                            mUser.setEmail(mView.getEmail());
                        }
                    }
                    mView.showProgress(mView.getContext().getString(R.string.label_uploading));
                        // With a picked photo, the save is deferred to
                        // onUploadCloudinarySignatureSuccess. The rbMen radio id maps to MALE and
                        // any other id maps to FEMALE. When a gender already exists, the body is
                        // built without one.
                        if (mUri != null) {
                            CloudinarySignature.asHttp(mView.getContext()).create(null, this);
                        } else if (mUser.getGender() == null) {
                            User.asHttp(mView.getContext()).updateWithLanguages(new User.Body(User.languageCreate(mLanguages), mBirthdate, mView.getGenderRadioId() == R.id.rbMen ? User.UserGender.MALE : User.UserGender.FEMALE, mUser.getAvatar(), mUser.getEmail()), this);
                        } else {
                            User.asHttp(mView.getContext()).updateWithLanguages(new User.Body(User.languageCreate(mLanguages), mBirthdate, mUser.getAvatar(), mUser.getEmail()), this);
                        }
                    }
                }
            } else {
                mView.showToast(mView.getContext().getString(R.string.message_empty_languages));
            }
        } else {
            mView.showToast(mView.getContext().getString(R.string.message_empty_birthdate));
        }
    }

    @Override
    public void onClickItemLanguage(View view, int position) {
        // The position one past the last language is the "add" item that opens LanguageActivity.
        // Any other position asks to remove that language.
        if (position == mLanguages.size()) {
            Intent intent = new Intent(mView.getActivity(), LanguageActivity.class);
            intent.putParcelableArrayListExtra("languages", mLanguages);
            mView.getActivity().startActivityForResult(intent, LANGUAGE_CODE);
        } else {
            mLanguageSelected = mLanguages.get(position);
            mView.showDialog(mView.getContext().getString(R.string.label_remove) + " " + mLanguageSelected.getName() + "?", mView.getContext().getString(R.string.label_remove), mView.getContext().getString(R.string.label_cancel));
        }
    }

    public void removeCurrentLanguage() {
        // Removes only the first language whose code matches; mLanguageSelected must have been set
        // by a tap first.
        for (int i = 0; i < mLanguages.size(); i++) {
            if (mLanguages.get(i).getCode().equals(mLanguageSelected.getCode())) {
                mLanguages.remove(i);
                break;
            }
        }
        mView.updateLanguages(mLanguages);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Crashlytics.log(Log.DEBUG, TAG, "onActivityResult");
        // Non-OK results and other request codes leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            Crashlytics.log(Log.DEBUG, TAG, "onActivityResult if");
            switch (requestCode) {
                case LANGUAGE_CODE:
                    mLanguages = data.getExtras().getParcelableArrayList("languages");
                    Crashlytics.log(Log.DEBUG, TAG, "onActivityResult: " + StringHelper.toString(mLanguages));
                    mView.updateLanguages(mLanguages);
                    break;
            }
        }
    }

    private void showAvatar() {
        // Reads the avatar from the session user, which the constructor's avatar flag refers to,
        // rather than from mUser.
        mView.setAvatar(mSessionManager.getUser().getAvatar());
        mView.setAvatarPixelate(mSessionManager.getUser().getPublicAvatarForSize(mView.getAvatarPixelateWidth(), mView.getAvatarPixelateWidth()));
    }

    @Override
    public void onUpdateSuccess(User result) {
        // Stores the server's user and records in the session that an avatar now exists before
        // moving on.
        SessionManager.getInstance().updateUser(result);
        SessionManager.getInstance().assignStateOfAvatar(true);
        mView.hideProgress();
        mView.goToDescribeYourself();
    }

    @Override
    public void onUpdateFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        // Every update failure is shown with the duplicate-email message.
        mView.showToast(mView.getActivity().getString(R.string.error_duplicate_email));
    }

    @Override
    public void unauthorized() {
        // Logs out both the chat and the session.
        mView.hideProgress();
        SparkApp.getChat().logout();
        SessionManager.getInstance().logoutUser();
    }


    //DATE PICKER

    public void datePickerShow() {
        // Calendar months are zero-based and are passed to the picker unchanged.
        Calendar cal = getCalendar(mView.getBirthday());
        final int currentYear = cal.get(Calendar.YEAR);
        final int currentMonth = cal.get(Calendar.MONTH);
        final int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        mView.showDatePicker(currentDay, currentMonth, currentYear);
    }

    /**
     * Defaults to 21 years before today. If the text does not parse as yyyy-MM-dd, the exception
     * is caught and that default is kept, so a blank field opens the picker 21 years back.
     */
    private Calendar getCalendar(String mBirthday) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 21);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(mBirthday);
            cal.setTime(date);
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
        return cal;
    }


    /**
     * monthOfYear is zero-based, so 1 is added and single digits are zero-padded. For example,
     * (1990, 0, 5) becomes "1990-01-05", which is reformatted at local midnight as
     * "1990-01-05T00:00:00.000Z". If parsing fails, the birthdate is emptied, and submit then
     * rejects it as missing.
     */
    public void setBirthday(int year, int monthOfYear, int dayOfMonth) {

        String month;
        if (monthOfYear + 1 < 10) {
            month = "0" + (monthOfYear + 1);
        } else {
            month = "" + (monthOfYear + 1);
        }
        String day;
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = "" + dayOfMonth;
        }
        String birthday = year + "-" + month + "-" + day;

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.'000Z'");
        try {
            Date date = formatter.parse(birthday);
            mBirthdate = formatter2.format(date);
        } catch (Exception ex) {
            Log.e(TAG, "error", ex);
            mBirthdate = "";
        }
    }

    @Override
    public void onCreateCloudinarySignatureSuccess(CloudinarySignature cloudinarySignature) {
        Crashlytics.log(Log.DEBUG, TAG, "--->onCreateCloudinarySignatureSuccess ");
        // Uploads the file at the picked Uri's path with the fresh signature; mUri must still be
        // set when this async callback runs.
        CloudinarySignature.asHttp(mView.getContext()).uploadToUri(cloudinarySignature, new File(mUri.getPath()), this);
    }

    @Override
    public void onCreateCloudinarySignatureFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        Crashlytics.log(Log.DEBUG, TAG, "--->onCreateCloudinarySignatureFailed ");
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onUploadCloudinarySignatureSuccess(Image image) {
        Crashlytics.log(Log.DEBUG, TAG, "--->onUploadCloudinarySignatureSuccess ");
        // Stores the uploaded URL, then saves through the same two body shapes as submit's direct
        // branches, choosing by whether a gender already exists.
        mUser.setAvatar(image.getUrl());


        if (mUser.getGender() == null) {
            User.asHttp(mView.getContext()).updateWithLanguages(new User.Body(User.languageCreate(mLanguages), mBirthdate, mView.getGenderRadioId() == R.id.rbMen ? User.UserGender.MALE : User.UserGender.FEMALE, mUser.getAvatar(), mUser.getEmail()), this);
        } else {
            User.asHttp(mView.getContext()).updateWithLanguages(new User.Body(User.languageCreate(mLanguages), mBirthdate, mUser.getAvatar(), mUser.getEmail()), this);
        }
    }

    @Override
    public void onUploadCloudinarySignatureFailed(ErrorResponse errorResponse) {
        // Hides progress and shows the network toast; the picked photo stays set, so a later
        // submit retries the upload.
        mView.hideProgress();
        Crashlytics.log(Log.DEBUG, TAG, "--->onUploadCloudinarySignatureFailed ");
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }
}
