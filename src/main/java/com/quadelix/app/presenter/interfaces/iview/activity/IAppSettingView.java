package com.quadelix.app.presenter.interfaces.iview.activity;

import android.content.Intent;

/**
 * Settings screen. Each switch setter has a matching getter, so the presenter can read back what
 * the user changed.
 */
public interface IAppSettingView extends IBaseView {

    void setVersion(String version);

    void setCheckedSwNewMessage(boolean isChecked);
    void setCheckedSwNewMatches(boolean isChecked);
    void setCheckedSwLevel2(boolean isChecked);
    void setCheckedSwLevel3(boolean isChecked);
    /**
     * The distance unit is passed as the id of its radio button, not as a unit value.
     */
    void setCheckedDistanceUnit(int id);

    int getDistanceChecked();
    boolean isCheckNewMatches();
    boolean isCheckLevel2();
    boolean isCheckLevel3();
    boolean isContactMessages();
    String getStringRes(int id);

    void share(Intent intent);
}
