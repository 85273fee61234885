/*
 * Loads the level-one sparks through LevelTwoListPresenter and shows them in a single-column list
 * with dividers. The presenter runs its load on every onResume and on the base class's reload
 * hook. It replies through setSparks with the list to show, and through showDetail with the spark
 * to open in LevelTwoActivity. The adapter is built around the presenter as well as the list.
 */
package com.quadelix.app.view.fragment.levels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadelix.app.R;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.presenter.fragment.LevelTwoListPresenter;
import com.quadelix.app.presenter.interfaces.iview.fragment.ILevelTwoListView;
import com.quadelix.app.view.activity.LevelTwoActivity;
import com.quadelix.app.view.helper.DividerItemDecoration;
import com.quadelix.app.view.helper.adapter.LevelTwoListAdapter;

import java.util.List;

/**
 * Level-two page: the sparks at level one, reloaded on every resume.
 */
public class LevelTwoListFragment extends BaseLevelsFragment implements ILevelTwoListView {

    private LevelTwoListPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LevelTwoListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Configured immediately after super.onCreateView, the first point where mRecyclerView
        // exists; the divider is added here once, not on every data load.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext()));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void reload() {
        // Reloading repeats the resume request instead of using a separate call.
        mPresenter.onResume();
    }

    @Override
    protected int getEmptyText() {
        return R.string.screen_empty_level_two;
    }

    @Override
    public void setSparks(List<Sparkd> sparks) {
        // The adapter keeps the presenter's own list, so positions match on click.
        mAdapter = new LevelTwoListAdapter(sparks, mPresenter, getContext());
        // A new adapter replaces the old one on each result.
        mRecyclerView.setAdapter(mAdapter);
        // Whenever data comes back, the spinner and the empty label both go.
        show(mProgress, false);
        show(mTvEmpty, false);
    }

    @Override
    public void showDetail(Sparkd spark) {
        // The key "sparkd" is the contract with LevelTwoActivity; putExtra accepts Sparkd only if
        // it is Parcelable or Serializable.
        startActivity(new Intent(getContext(), LevelTwoActivity.class).putExtra("sparkd", spark));
    }
}
