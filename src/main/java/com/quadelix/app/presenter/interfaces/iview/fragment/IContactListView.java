/*
 * Contract a contact list fragment implements so a presenter can read its item count and
 * visibility, refresh its dialogs adapter, and toggle progress and empty states.
 */
package com.quadelix.app.presenter.interfaces.iview.fragment;

import android.app.Activity;

/** @noinspection ALL*/
public interface IContactListView extends IBaseView{

    public int getItemCount();

    public boolean isFragmentVisible();

    public void updateDialogsAdapter();

    public void initUi();

    public Activity getActivity();

    public void showProgress();

    public void hideProgress();

    public void showEmpty();

    public void hideEmpty();
}
