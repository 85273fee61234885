/*
 * Level three detail contract: sets a profile's flag, name, city, distance, languages and avatar,
 * and opens report or like views.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

public interface ILevelThreeView extends IBaseView{

    void setCountryFlag(String countryFlag);
    void setName(String name);
    void setCity(String city);
    void setDistance(String distance);
    void setLanguages(String languages);
    void setAvatar(String avatar);
    void showReportDialog();
    void showViewLike();
}
