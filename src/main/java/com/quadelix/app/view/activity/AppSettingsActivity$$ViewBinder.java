/*
 * Wires the settings screen's views to its activity. bind looks up each required view by id in
 * source, casts it to the field's widget type and stores it on the target. It then attaches click
 * handlers to the share card and logout views, and both forward to the activity's onClick. unbind
 * later clears the stored view fields so the activity no longer holds them, but the click
 * listeners stay on the views.
 */
package com.quadelix.app.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

public class AppSettingsActivity$$ViewBinder<T extends com.quadelix.app.view.activity.AppSettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description that is used in the failure message when the id is missing
    // from the layout or the view has another type.
    view = (View) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.swNewMatches, "field 'mSwNewMatches'");
    target.mSwNewMatches = (Switch) finder.castView(view, R.id.swNewMatches, "field 'mSwNewMatches'");
    view = (View) finder.findRequiredView(source, R.id.swLevel2, "field 'mSwLevel2'");
    target.mSwLevel2 = (Switch) finder.castView(view, R.id.swLevel2, "field 'mSwLevel2'");
    view = (View) finder.findRequiredView(source, R.id.swLevel3, "field 'mSwLevel3'");
    target.mSwLevel3 = (Switch) finder.castView(view, R.id.swLevel3, "field 'mSwLevel3'");
    view = (View) finder.findRequiredView(source, R.id.swNewMessages, "field 'mSwNewMessages'");
    target.mSwNewMessages = (Switch) finder.castView(view, R.id.swNewMessages, "field 'mSwNewMessages'");
    view = (View) finder.findRequiredView(source, R.id.radioGroup, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) finder.castView(view, R.id.radioGroup, "field 'mRadioGroup'");
    view = (View) finder.findRequiredView(source, R.id.tv_version_name, "field 'tvVersion'");
    target.tvVersion = (TextView) finder.castView(view, R.id.tv_version_name, "field 'tvVersion'");
    view = (View) finder.findRequiredView(source, R.id.cvShare, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that follow closely after a previous one, so a quick
    // double tap on share or logout runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvLogout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are nulled here, because the two click views were never stored
    // on the target.
    target.mToolbar = null;
    target.mSwNewMatches = null;
    target.mSwLevel2 = null;
    target.mSwLevel3 = null;
    target.mSwNewMessages = null;
    target.mRadioGroup = null;
    target.tvVersion = null;
  }
}
