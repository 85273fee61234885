/*
 * Contract for a fragment-level view: supplies its Context and the activity-level view that hosts
 * it.
 */
package com.quadelix.app.presenter.interfaces.iview.fragment;

import android.content.Context;

/** @noinspection ALL*/
public interface IBaseView {

    public Context getContext();

    public com.quadelix.app.presenter.interfaces.iview.activity.IBaseView getParent();
}
