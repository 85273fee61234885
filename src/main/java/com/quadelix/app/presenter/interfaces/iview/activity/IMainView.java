/*
 * Main screen contract covering an empty view whose avatar, message and button parts are toggled
 * separately, and an error view with title and message. It also covers the avatar as a resource id
 * or a string, a countdown text, name, age, city, flag and online state, drawer and menu closing,
 * and a GPS prompt. Sound plays from a URL or a resource, a showcase overlay is handled, and
 * goToNewMatch and goToSplash hand navigation to the view.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import android.os.Bundle;

public interface IMainView extends IBaseView {

    void showEmptyView(boolean avatar, boolean message, boolean button);
    void showErrorView(String title, String message);
    void hideEmptyView();
    void setAvatar(int avatar);
    void setAvatar(String avatar);
    void setTextCountdown(String formatElapsedTime);
    void goToNewMatch(Bundle data);
    void goToSplash();
    void setName(String name);
    void setAge(String age);
    void setCity(String city);
    void setCountryFlag(String countryFlag);
    void setOnline(boolean isOnline);
    void closeDrawer();
    void closeMenu();
    void showEnableGPS();
    void playSound(String urlSound);
    void playSound(int resourceSound);
    void showDialogNotSoFast(String name);
    int getScreenHeight();
    int getScreenWidth();

    boolean isShowCaseView();

    void hideCaseView();

    void showCaseView();

    void showCaseViewLayout();
}
