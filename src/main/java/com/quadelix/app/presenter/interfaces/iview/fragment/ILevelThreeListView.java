/*
 * Fragment view contract that a presenter drives to show progress or empty states, fill a Sparkd
 * list, and open one item's detail.
 */
package com.quadelix.app.presenter.interfaces.iview.fragment;

import com.quadelix.app.model.Sparkd;

import java.util.List;

/** @noinspection ALL*/
public interface ILevelThreeListView extends IBaseView{

    public void showProgressView();

    public void showEmptyView();

    public void setSparks(List<Sparkd> sparks);

    public void showDetail(Sparkd spark);
}
