/*
 * Contract for choosing gender and age range. The presenter presets name, age label, radio id and
 * range ends, reads back the selection, then goes to main.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import com.quadelix.app.model.User;
import com.quadelix.app.model.base.AgeRange;

public interface IDescribeYourselfView extends IBaseView {

    User.UserGender getRadioGroupSelect();
    AgeRange getRangeSeekBar();
    void goToMain();

    void setAge(String rangeAge);
    void setFirstName(String name);

    void setRadioGroup(int genderRadioId);

    void setRange(int left, int right);
}
