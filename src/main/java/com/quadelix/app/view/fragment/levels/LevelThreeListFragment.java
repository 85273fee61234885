/*
 * Loads the level-two sparks through LevelThreeListPresenter and shows them in a two-column grid.
 * The presenter is asked to load on every resume and on the base class's reload hook. It answers
 * through setSparks, which builds a new adapter. When an item is picked it answers through
 * showDetail, which opens LevelThreeActivity with that spark. The adapter is given the presenter
 * along with the list.
 */
package com.quadelix.app.view.fragment.levels;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadelix.app.R;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.presenter.fragment.LevelThreeListPresenter;
import com.quadelix.app.presenter.interfaces.iview.fragment.ILevelThreeListView;
import com.quadelix.app.view.activity.LevelThreeActivity;
import com.quadelix.app.view.helper.adapter.LevelThreeListAdapter;

import java.util.List;

/**
 * Level-three page: the sparks at level two, in a grid, reloaded on every resume.
 */
public class LevelThreeListFragment extends BaseLevelsFragment implements ILevelThreeListView {

    private LevelThreeListPresenter mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new LevelThreeListPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set right after super.onCreateView, where mRecyclerView is first available; 2 is the
        // column count.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void reload() {
        // A reload goes down the same path as returning to the page.
        mPresenter.onResume();
    }

    @Override
    protected int getEmptyText() {
        return R.string.screen_empty_level_three;
    }

    @Override
    public void setSparks(List<Sparkd> sparks) {
        // The adapter keeps the presenter's own list, so positions match on click.
        mAdapter = new LevelThreeListAdapter(sparks, mPresenter, getContext());
        // Each result replaces the whole adapter instead of updating the old one.
        mRecyclerView.setAdapter(mAdapter);
        // Once a result has arrived, both the spinner and the empty label are hidden.
        show(mProgress, false);
        show(mTvEmpty, false);
    }

    @Override
    public void showDetail(Sparkd spark) {
        // The spark travels as an extra under the key "sparkd", which LevelThreeActivity has to
        // read with the same key; putExtra needs it to be Parcelable or Serializable.
        startActivity(new Intent(getContext(), LevelThreeActivity.class).putExtra("sparkd", spark));
    }
}
