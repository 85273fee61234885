/*
 * Routes Sparkd events from the app's event bus to the view's pages by level. Events arrive only
 * between onStart, which registers, and onStop, which unregisters, so the two calls must stay
 * paired. init and onPause do nothing, and onResume always returns true.
 */
package com.quadelix.app.presenter.activity;

import android.util.Log;

import com.quadelix.app.backend.manager.EventBusManager;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.presenter.interfaces.iview.activity.ILevelsView;
import com.quadelix.app.util.StringHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LevelsPresenter {

    private static final String TAG = LevelsPresenter.class.getSimpleName();

    private ILevelsView mView;

    /**
     * Level codes kept only in source. Note that LEVEL_THREE is 0.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface ListModeDef {
        int LEVEL_ONE = 1;
        int LEVEL_TWO = 2;
        int LEVEL_THREE = 0;
    }

    public LevelsPresenter(ILevelsView view) {
        mView = view;
        init();
    }

    private void init() {
    }

    public boolean onResume() {
        return true;
    }

    public void onPause() {
    }

    public void onStart() {
        EventBusManager.getInstance().register(this);
    }

    public void onStop() {
        EventBusManager.getInstance().unregister(this);
    }

    /**
     * Delivered on the main thread, so the pages can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateHires(Sparkd sparkd) {
        Log.d(TAG, "updateHires: " + StringHelper.toString(sparkd));
        // ONE goes to page 1 (the level-two list). TWO moves a spark from page 1 to page 2. Other
        // levels are ignored.
        switch (sparkd.getLevel()) {
            case ONE:
                mView.getPage(1).addOrUpdateSparkd(sparkd);
                break;
            case TWO:
                mView.getPage(1).removeSparkd(sparkd);
                mView.getPage(2).addOrUpdateSparkd(sparkd);
                break;
            default:
                break;
        }
    }
}
