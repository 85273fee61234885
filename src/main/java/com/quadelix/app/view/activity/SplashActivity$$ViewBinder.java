/*
 * Binds SplashActivity's version label into mTvVersionName and clears that field again on unbind.
 */
package com.quadelix.app.view.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.quadelix.app.R;

// Generated code from Butter Knife. Do not modify!
public class SplashActivity$$ViewBinder<T extends com.quadelix.app.view.activity.SplashActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the layout lacks this id, so the
    // layout and the field must stay in step.
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'mTvVersionName'");
    target.mTvVersionName = finder.castView(view, R.id.tv_version_name, "field 'mTvVersionName'");
  }

  @Override public void unbind(T target) {
    target.mTvVersionName = null;
  }
}
