/*
 * Presenter for the language picker. It builds the full language list from two string-array
 * resources on a background task. It then marks the device locale's language and any languages the
 * caller passed in, and hands the list to the view. When finish is called it collects the entries
 * the view reports as selected and sets them as the activity result under the "languages" key.
 */
package com.quadelix.app.presenter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.quadelix.app.R;
import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.LanguageResponse;
import com.quadelix.app.model.Language;
import com.quadelix.app.presenter.interfaces.iview.activity.ILanguageView;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.view.helper.ProgressDialogManager;
import com.quadelix.app.view.helper.adapter.LanguagesListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguagesPresenter implements LanguagesListAdapter.OnItemClickListener, LanguageResponse.Get {

    private static final String TAG = LanguagesPresenter.class.getSimpleName();
    private ILanguageView mView;
    /**
     * Languages chosen before this screen opened; matched to the loaded list by code. A null list
     * from the caller is replaced with an empty one in init.
     */
    private List<Language> mSelectedLanguages;
    private List<Language> mLanguages;
    private boolean mEdit = false;
    private ProgressDialogManager mProgressDialogManager;

    public LanguagesPresenter(ILanguageView view) {
        mView = view;
        mSelectedLanguages = new ArrayList<>();
        init();
    }

    public LanguagesPresenter(ILanguageView view, ArrayList<Language> languages) {
        mView = view;
        mSelectedLanguages = languages;
        init();
    }

    private void init() {
        if (mSelectedLanguages == null) {
            mSelectedLanguages = new ArrayList<>();
        }
        // Created from the view's context, so the view must supply a context when the presenter is
        // constructed.
        mProgressDialogManager = new ProgressDialogManager(mView.getContext());
        getLanguages();
    }

    public void showProgress(String text) {
        mProgressDialogManager.setMessage(text);
        mProgressDialogManager.show();
    }

    public void hideProgress() {
        mProgressDialogManager.dismiss();
    }

    public void getLanguages() {
        mView.showLoadingMode();
        // Reads the language and code arrays off the main thread; onPostExecute runs on the UI
        // thread, so the success callback can update the view directly.
        new AsyncTask<Void, Void, ArrayList<Language>>() {
            @Override
            protected ArrayList<Language> doInBackground(Void... params) {
                return Language.create(ResourceUtils.getArrayString(R.array.language),
                        ResourceUtils.getArrayString(R.array.code));
            }

            @Override
            protected void onPostExecute(ArrayList<Language> languages) {
                super.onPostExecute(languages);
                onGetLanguageSuccess(languages);
            }

        }.execute(null, null, null);
    }

    /**
     * For each caller-selected code, every loaded language with an equal code is flagged as
     * selected. Flags are only ever set to true here, never cleared.
     */
    private void setLanguages(ArrayList<Language> languages) {

        if (mSelectedLanguages != null) {
            for (Language selected : mSelectedLanguages) {

                for (Language language : languages) {

                    if (selected.getCode().equals(language.getCode())) {
                        language.setSelect(true);
                    }
                }
            }
        }
        mLanguages = languages;
        mView.setLanguages(languages);
    }

    private void returnLanguagesSelected() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("languages", getLanguagesSelected());

        // An activity hosted inside a parent activity (getParent not null) sets the result on the
        // parent; otherwise it sets its own.
        if (mView.getActivity().getParent() == null) {
            mView.getActivity().setResult(Activity.RESULT_OK, intent);
        } else {
            mView.getActivity().getParent().setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Keeps only the entries in the view's list whose select flag is on, and returns an empty list
     * when none are.
     */
    private ArrayList<Language> getLanguagesSelected() {
        ArrayList<Language> languages = new ArrayList<>();
        for (Language language : mView.getLanguagesSelected()) {
            if (language.isSelect()) {
                languages.add(language);
            }
        }
        return languages;
    }

    @Override
    public void onGetLanguageSuccess(ArrayList<Language> languages) {
        // Default locale language code, such as "en". It is passed with the list to
        // Language.select before the caller's selections are applied in setLanguages.
        String lang = Locale.getDefault().getLanguage();
        setLanguages(Language.select(lang, languages));
        mView.showLoadedMode();
    }

    @Override
    public void onGetLanguageFailed(ErrorResponse errorResponse) {
        mView.showRefreshableMode();
    }

    @Override
    public void onClickItem(View view, Language language) {

    }

    /**
     * Only sets the activity result; closing the activity is left to the caller.
     */
    public void finish() {
        returnLanguagesSelected();
    }

    public boolean isEdit() {
        return mEdit;
    }

}
