/*
 * Language picker contract: exposes the adapter, takes the list of languages, and switches between
 * loading, loaded and refreshable modes. The presenter reads the chosen entries through
 * getLanguagesSelected.
 */
package com.quadelix.app.presenter.interfaces.iview.activity;

import com.quadelix.app.model.Language;
import com.quadelix.app.view.helper.adapter.LanguagesListAdapter;

import java.util.ArrayList;
import java.util.List;

public interface ILanguageView extends IBaseView{

    LanguagesListAdapter getAdapter();
    void setLanguages(ArrayList<Language> languages);
    void showRefreshableMode();
    void notifyDataChange();
    void finish();
    void showLoadingMode();
    void showLoadedMode();
    List<Language> getLanguagesSelected();
}
