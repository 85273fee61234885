/*
 * Discovery settings contract: a version label, an on/off switch, and a gender radio and age range
 * that the presenter sets and reads back, plus a message display.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import com.quadelix.app.model.User;
import com.quadelix.app.model.base.AgeRange;

public interface IDiscoverySettingsView extends IBaseView {

    void setVersion(String version);
    void setChecked(boolean isChecked);
    void setAge(String rangeAge);
    boolean isOn();
    void setRange(int left, int right);
    User.UserGender getRadioGroupSelect();
    void setRadioGroup(int genderId);
    void showMessage(String message);
    AgeRange getRangeSeekBar();
}
