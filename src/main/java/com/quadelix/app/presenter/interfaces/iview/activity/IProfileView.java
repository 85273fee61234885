/*
 * Profile screen contract: name and avatar, a pixelated avatar with getters for its width and
 * height, and the language list. It also covers a recorded flag, an information dialog, and an
 * image progress indicator with the picked image URI.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import android.net.Uri;

import com.quadelix.app.model.Language;

import java.util.List;

public interface IProfileView extends IBaseView {

    void setName(String name);

    void setAvatar(String avatar);
    int getPixelateAvatarWidth();
    int getPixelateAvatarHeight();

    void setPixelateAvatar(String pixelate);

    void updateLanguages(List<Language> languages);
    boolean isRecorded();
    void setRecorded(boolean isRecorded);
    void showDialog(String header, String detail, String button);

    void showProgressImage();
    void hideProgressImage();

    void setImageProfile(Uri uri);
}
