/*
 * Runs the profile screen: it loads the session user's name, avatar and languages into the view,
 * lets the user edit the language list, pick a new photo or record audio, and then saves the
 * changes. submit starts a chain of asynchronous callbacks. A picked photo goes first through a
 * Cloudinary signature and upload, and its URL becomes the avatar. A recorded audio file then goes
 * through an S3 signature and upload, and its URI becomes the user's message. Every chain ends in
 * one user update that carries the language list. Every failure callback hides the progress
 * indicator and shows the network-error toast.
 */
package com.quadelix.app.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.CloudinarySignatureResponse;
import com.quadelix.app.backend.response.listener.S3SignatureResponse;
import com.quadelix.app.backend.response.listener.UserResponse;
import com.quadelix.app.model.CloudinarySignature;
import com.quadelix.app.model.Language;
import com.quadelix.app.model.S3Signature;
import com.quadelix.app.model.User;
import com.quadelix.app.model.base.Image;
import com.quadelix.app.presenter.interfaces.iview.activity.IProfileView;
import com.quadelix.app.util.AudioUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.view.activity.LanguageActivity;
import com.quadelix.app.view.helper.adapter.TagsLanguageView;

import java.io.File;
import java.util.ArrayList;

public class ProfilePresenter implements CloudinarySignatureResponse.Create, CloudinarySignatureResponse.Upload,
        UserResponse.Update, S3SignatureResponse.Create, S3SignatureResponse.Upload, TagsLanguageView.OnItemClickListener {

    private static final String TAG = ProfilePresenter.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the list returned by
     * LanguageActivity.
     */
    private static final int LANGUAGE_CODE = 111;
    private IProfileView mView;
    private SessionManager mSessionManager;
    private User mUser;
    /**
     * Pending photo; while it is non-null, submit begins with the photo upload, and
     * onUpdateSuccess clears it.
     */
    private Uri mUri;
    /**
     * Set when a language tag is tapped and read by removeCurrentLanguage once the removal dialog
     * is confirmed.
     */
    private Language mLanguageSelected;
    private ArrayList<Language> mLanguages;
    /**
     * Kept between signature creation and upload success so that its URI can be saved as the
     * user's message.
     */
    private S3Signature mS3Signature;

    public ProfilePresenter(IProfileView mView) {
        this.mView = mView;
        this.mSessionManager = SessionManager.getInstance();
        init();
    }

    private void init() {
        mLanguages = new ArrayList<>();
        mUser = mSessionManager.getUser();
        mView.setName(mUser.getFirstName());
        mView.setAvatar(mUser.getAvatar());
        // Replaces the empty list created above with the user's own list, which the tag view and
        // LanguageActivity then share.
        mLanguages = mUser.getLanguages();
        mView.updateLanguages(mLanguages);
    }

    public void onWindowFocusChanged() {
        // Uses the view's current pixelate width and height, which is why this runs on focus
        // change rather than in init.
        mView.setPixelateAvatar(mUser.getPublicAvatarForSize(mView.getPixelateAvatarWidth(), mView.getPixelateAvatarHeight()));
        mView.updateLanguages(mLanguages);
    }

    public void setAvatar(Uri uri) {
        mUri = uri;
        mView.setImageProfile(uri);
    }

    public void submit() {

        Log.d(TAG, "submit: " + (AudioUtils.instance(mView.getContext()).getFile() != null) + "   " + mView.isRecorded());


        // Photo takes priority over audio. With a photo and a recording, the chain is photo, then
        // audio, then update. With only a recording, it is audio, then update. With neither, the
        // user is updated directly with the current languages, birthdate, gender, avatar and
        // email.
        if (mUri != null) {
            mView.showProgressImage();
            mView.showProgress(mView.getContext().getString(R.string.label_uploading));
            CloudinarySignature.asHttp(mView.getContext()).create(null, this);
        } else if (AudioUtils.instance(mView.getContext()).getFile() != null && mView.isRecorded()) {
            mView.showProgress(mView.getContext().getString(R.string.label_uploading));
            S3Signature.asHttp(mView.getContext()).create(this);
        } else {
            mView.showProgress(mView.getContext().getString(R.string.label_uploading));
            User.asHttp(mView.getContext()).updateWithLanguages(new User.Body(User.languageCreate(mLanguages), mUser.getBirthdate(), mUser.getGender(), mUser.getAvatar(), mUser.getEmail()), this);
        }
    }

    @Override
    public void onCreateCloudinarySignatureSuccess(CloudinarySignature cloudinarySignature) {
        // Reads mUri after the asynchronous signature round trip, so mUri must still be set here.
        CloudinarySignature.asHttp(mView.getContext()).uploadToUri(cloudinarySignature, new File(mUri.getPath()), this);
    }

    @Override
    public void onCreateCloudinarySignatureFailed(ErrorResponse errorResponse) {
        mView.hideProgressImage();
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void onUploadCloudinarySignatureSuccess(Image image) {
        // Stores the uploaded URL so that the update body built next carries the new avatar.
        mUser.setAvatar(image.getUrl());
        mView.hideProgressImage();
        // After the photo, a recorded audio file is uploaded next, and that upload then triggers
        // the user update.
        if (AudioUtils.instance(mView.getContext()).getFile() != null && mView.isRecorded()) {
            S3Signature.asHttp(mView.getContext()).create(this);
        } else {
            User.asHttp(mView.getContext()).updateWithLanguages(new User.Body(User.languageCreate(mLanguages), mUser.getBirthdate(), mUser.getGender(), mUser.getAvatar(), mUser.getEmail()), this);
        }
    }

    @Override
    public void onUploadCloudinarySignatureFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.hideProgressImage();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));

    }

    @Override
    public void onUpdateSuccess(User result) {
        // The server's user replaces the local copy and the session copy, and the pending photo is
        // dropped. The view's recorded flag, which submit checks, is reset so that the next submit
        // does not take the audio branch again.
        mUser = result;
        mUri = null;
        AudioUtils.instance(mView.getContext()).cleanAll();
        mView.hideProgress();
        mSessionManager.updateUser(mUser);
        mView.setPixelateAvatar(mUser.getPublicAvatarForSize(mView.getPixelateAvatarWidth(), mView.getPixelateAvatarHeight()));
        mView.setAvatar(mUser.getAvatar());
        mView.setRecorded(false);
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
        // Saves the uploaded audio's URI as the user's message and adds it to the update body
        // through withMessage.
        mUser.setMessage(mS3Signature.getUri());
        User.asHttp(mView.getContext()).updateWithLanguages(new User.Body(User.languageCreate(mLanguages), mUser.getBirthdate(), mUser.getGender(), mUser.getAvatar(), mUser.getEmail()).withMessage(mUser.getMessage()), this);
    }

    @Override
    public void onUploadS3SignatureFailed(ErrorResponse errorResponse) {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    @Override
    public void unauthorized() {
        mView.hideProgress();
        mView.showToast(mView.getContext().getString(R.string.error_network_failed));
    }

    /**
     * Removes only the first language whose code matches the selected one. If none matches, the
     * list stays the same but the view is still refreshed. mLanguageSelected must have been set by
     * onClickItemLanguage first.
     */
    public void removeCurrentLanguage() {
        for (int i = 0; i < mLanguages.size(); i++) {
            if (mLanguages.get(i).getCode().equals(mLanguageSelected.getCode())) {
                mLanguages.remove(i);
                break;
            }
        }
        mView.updateLanguages(mLanguages);
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Crashlytics.log(Log.DEBUG, TAG, "--->onActivityResult requestCode:" + requestCode + " resultCode: " + resultCode);
        // Other request codes and non-OK results are ignored. On success, the whole list is
        // replaced by the one LanguageActivity returns.
        if (resultCode == Activity.RESULT_OK) {
            Crashlytics.log(Log.DEBUG, TAG, "--->onActivityResult RESULT_OK");
            switch (requestCode) {
                case LANGUAGE_CODE:
                    mLanguages = data.getExtras().getParcelableArrayList("languages");
                    Crashlytics.log(Log.DEBUG, TAG, "onActivityResult: " + StringHelper.toString(mLanguages));
                    mView.updateLanguages(mLanguages);
                    break;
            }
        }
    }

    @Override
    public void onClickItemLanguage(View view, int position) {
        // The position one past the last language is the extra "add" item. For example, with 3
        // languages, positions 0 to 2 ask to remove that language, and position 3 opens
        // LanguageActivity with the current list.
        if (position == mLanguages.size()) {
            Intent intent = new Intent(mView.getActivity(), LanguageActivity.class);
            intent.putParcelableArrayListExtra("languages", mLanguages);
            mView.getActivity().startActivityForResult(intent, LANGUAGE_CODE);
        } else {
            mLanguageSelected = mLanguages.get(position);
            mView.showDialog(mView.getContext().getString(R.string.label_remove) + " " + mLanguageSelected.getName() + "?", mView.getContext().getString(R.string.label_remove), mView.getContext().getString(R.string.label_cancel));
        }
    }
}
