/*
 * Welcome screen contract: the presenter reads birthday, email and gender radio id, and shows or
 * hides the email, birthday and gender sections. It fills avatar, pixelated avatar and languages,
 * then moves on to the describe-yourself step. Messages go through toasts or a dialog with header,
 * detail and button text.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import com.quadelix.app.model.Language;

import java.util.List;

public interface IWelcomeView extends IBaseView {

    void updateLanguages(List<Language> languages);

    void setAvatar(String avatar);
    int getAvatarPixelateWidth();
    int getAvatarPixelateHeight();

    void setAvatarPixelate(String pixelate);

    void goToDescribeYourself();

    String getBirthday();
    String getEmail();

    int getGenderRadioId();

    /**
     * Opens the picker preset to the given day, month and year.
     */
    void showDatePicker(int dayOfMonth, int monthOfYear, int year);

    void showContentEmail();
    void hideContentEmail();

    void showContentBirthday();
    void hideContentBirthday();

    void showContentGender();
    void hideContentGender();

    void showToast(String message);

    void showDialog(String header, String detail, String button);
}
