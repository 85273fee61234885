/*
 * Splash screen contract: shows a version and routes to home, login or contacts. It can also open
 * level three, level two, new match or chat screens with a Bundle of data.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import android.os.Bundle;

public interface ISplashView extends IBaseView {

    void setVersion(String version);

    void showHome();

    void goToLogin();

    void goLevelThreeDetail(Bundle detail);

    void goLevelTwoDetail(Bundle detail);

    void goNewMatch(Bundle detail);

    void finish();

    void goToContact();

    void goChat(Bundle data);
}
