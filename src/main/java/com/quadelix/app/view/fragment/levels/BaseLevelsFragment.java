package com.quadelix.app.view.fragment.levels;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadelix.app.R;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.presenter.interfaces.iview.fragment.IBaseView;
import com.quadelix.app.view.helper.adapter.BaseLevelListAdapter;

/**
 * A page of the levels screen: a list with a progress bar and an empty text. Sparks pushed by
 * LevelsPresenter go to the level list adapter; a page showing no list (empty) loads it again.
 */
public abstract class BaseLevelsFragment extends Fragment implements IBaseView {

    protected RecyclerView mRecyclerView;
    protected View mProgress;
    protected TextView mTvEmpty;
    protected BaseLevelListAdapter mAdapter;

    @StringRes
    protected abstract int getEmptyText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_level_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mProgress = view.findViewById(R.id.progress);
        mTvEmpty = (TextView) view.findViewById(R.id.tvEmpty);
        mTvEmpty.setText(getEmptyText());
        return view;
    }

    protected void show(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The level lists' progress and empty views. */
    public void showProgressView() {
        show(mProgress, true);
        show(mTvEmpty, false);
    }

    public void showEmptyView() {
        // The presenter now indexes a new (empty) list, so the old adapter is dropped.
        mAdapter = null;
        mRecyclerView.setAdapter(null);
        show(mProgress, false);
        show(mTvEmpty, true);
    }

    public void addOrUpdateSparkd(Sparkd sparkd) {
        if (mAdapter != null) {
            mAdapter.addOrUpdateSparkd(sparkd);
        } else {
            reload();
        }
    }

    /** Loads the page's list again (the contacts page has none to load here). */
    protected void reload() {
    }

    public void removeSparkd(Sparkd sparkd) {
        if (mAdapter != null) {
            mAdapter.removeSparkd(sparkd);
        }
    }

    @Override
    public com.quadelix.app.presenter.interfaces.iview.activity.IBaseView getParent() {
        return (com.quadelix.app.presenter.interfaces.iview.activity.IBaseView) getActivity();
    }
}
