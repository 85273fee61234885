/*
 * Requests sparks at SparkLevel.ONE with status SPARKING on every resume and shows either the list
 * or the empty view. The empty view also appears when the request fails. The last successful
 * result is stored so that adapter positions map back to Sparkd items.
 */
package com.quadelix.app.presenter.fragment;

import android.util.Log;
import android.view.View;

import com.quadelix.app.backend.response.ErrorResponse;
import com.quadelix.app.backend.response.listener.SparkResponse;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.base.SparkFilter;
import com.quadelix.app.presenter.interfaces.iview.fragment.ILevelTwoListView;
import com.quadelix.app.view.helper.adapter.LevelTwoListAdapter;

import java.util.List;

public class LevelTwoListPresenter implements SparkResponse.GetSparks, LevelTwoListAdapter.OnItemClickListener {

    private static final String TAG = LevelTwoListPresenter.class.getSimpleName();
    private ILevelTwoListView mView;
    private List<Sparkd> mSparkds;

    public LevelTwoListPresenter(ILevelTwoListView view){
        Log.d(TAG, "Init");

        mView = view;
    }

    public void onResume(){
        Sparkd.asHttp(mView.getContext()).getSparks(new SparkFilter(Sparkd.SparkLevel.ONE, Sparkd.SparkStatus.SPARKING), LevelTwoListPresenter.this);
        mView.showProgressView();
    }

    @Override
    public void unauthorized() {

    }

    @Override
    public void onClick(View view, int position) {
        // The position indexes the list last handed to setSparks, so the adapter's order must
        // match mSparkds.
        mView.showDetail(mSparkds.get(position));
    }

    @Override
    public void onGetSparkSuccess(List<Sparkd> result) {
        mSparkds = result;

        if(result.isEmpty())
            mView.showEmptyView();
        else
            mView.setSparks(result);
    }

    @Override
    public void onGetSparkFailed(ErrorResponse errorResponse) {
        // The stored list is not cleared here, so a failed reload after a success keeps the
        // previous items for clicks.
        mView.showEmptyView();
    }
}
