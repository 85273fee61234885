/*
 * Base for the app's activities: on each resume it sends a screen view to the Google Analytics
 * tracker, but only when the subclass names its screen through getScreenName. It also supplies
 * default IBaseView behaviour. The progress methods do nothing here, and subclasses such as
 * AppSettingsActivity override them. onDestroy calls hideProgress, so an overriding subclass's
 * progress display is closed together with the activity.
 */
package com.quadelix.app.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quadelix.app.presenter.interfaces.iview.activity.IBaseView;
import com.quadelix.app.util.SparkApp;

/**
 * Class to control Google Analytics tracking
 * 
 **/
public abstract class BaseActivity extends AppCompatActivity implements IBaseView{
    private static final String TAG=BaseActivity.class.getSimpleName();

    private Tracker mTracker;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume skips tracking while this is null.
        mTracker=SparkApp.getDefaultTracker();
    }

    @Override protected void onResume() {
        super.onResume();
        // Told on every resume whether the current activity is the splash screen.
        SparkApp.onResumeActivity(this instanceof SplashActivity);
        if(mTracker!=null && isScreenName()){
            mTracker.setScreenName(getScreenName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    @Override public Context getContext() {
        return this;
    }

    @Override public AppCompatActivity getActivity(){
        return this;
    }

    @Override public void showProgress(String message) {

    }

    @Override public void hideProgress() {

    }

    @Override public void showToast(final String message) {
       // Posting the toast to the UI thread lets callers on background threads show it.
       runOnUiThread(new Runnable() {
           @Override public void run() {
               Toast.makeText(BaseActivity.this,message,Toast.LENGTH_LONG).show();

           }
       });
    }

    public void showToast(@StringRes final int id_message){
        runOnUiThread(new Runnable() {
            @Override public void run() {
                Toast.makeText(BaseActivity.this,id_message,Toast.LENGTH_LONG).show();

            }
        });
    }

    @Override protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    public boolean isScreenName(){
        // A null name from getScreenName turns screen tracking off for that activity.
        return getScreenName()!=null;
    }

    public String getScreenName(){
        return null;
    }
}
