/*
 * Looks up six views in the given source by resource id and casts each into the matching field of
 * a DiscoverySettingsActivity, while unbind sets those same six fields back to null. Each lookup
 * is required, so bind has to run against a layout that holds all six ids.
 */
package com.quadelix.app.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadelix.app.R;

import org.florescu.android.rangeseekbar.RangeSeekBar;

public class DiscoverySettingsActivity$$ViewBinder<T extends DiscoverySettingsActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * The quoted field name is only used in the failure message when an id is missing or its view
   * has the wrong type for the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tvAge, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tvAge, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.rsbAge, "field 'mRsAge'");
    target.mRsAge = finder.castView(view, R.id.rsbAge, "field 'mRsAge'");
    view = finder.findRequiredView(source, R.id.swDiscover, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.swDiscover, "field 'mSwitch'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.radioGroup, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version_name, "field 'tvVersion'");
  }

  /**
   * After this the activity's view fields are null, so nothing may touch them until bind runs
   * again.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTvAge = null;
    target.mRsAge = null;
    target.mSwitch = null;
    target.mRadioGroup = null;
    target.tvVersion = null;
  }
}
