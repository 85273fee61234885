/*
 * Connects the fields and click handlers of DescribeYourselfActivity to the views in its layout.
 * bind looks up each required view in source by id through the Finder, casts it into the matching
 * field on target, and adds a DebouncingOnClickListener to five of them. The mic view forwards to
 * onClickRec(), while play, reset, example and next forward to onClick(View), which tells them
 * apart by id. unbind sets the same seventeen fields back to null.
 */
package com.quadelix.app.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

public class DescribeYourselfActivity$$ViewBinder<T extends DescribeYourselfActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description strings name the field, and the method where there is one, so that a failed
   * lookup or cast reports which binding broke; findRequiredView does not hand back null for a
   * missing required view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener below attaches to the view found just
    // before it.
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'wvText'");
    target.wvText = finder.castView(view, R.id.webView, "field 'wvText'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ivMic, "field 'imgMic' and method 'onClickRec'");
    target.imgMic = finder.castView(view, R.id.ivMic, "field 'imgMic'");
    // The debouncing listener filters out rapid repeat clicks before doClick runs, so a double tap
    // on the mic cannot start and stop recording in one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Only the mic calls a method with no argument; it is the entry point for starting and
        // stopping a recording.
        target.onClickRec();
      }
    });
    view = finder.findRequiredView(source, R.id.ivAnim, "field 'imgAnim'");
    target.imgAnim = finder.castView(view, R.id.ivAnim, "field 'imgAnim'");
    view = finder.findRequiredView(source, R.id.ivMicAnimZoom, "field 'imgMicAnim'");
    target.imgMicAnim = finder.castView(view, R.id.ivMicAnimZoom, "field 'imgMicAnim'");
    view = finder.findRequiredView(source, R.id.ivPlay, "field 'imgPlay' and method 'onClick'");
    target.imgPlay = finder.castView(view, R.id.ivPlay, "field 'imgPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on so that onClick can switch on its id, because four
        // different views share this one handler.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivReset, "field 'imgReset' and method 'onClick'");
    target.imgReset = finder.castView(view, R.id.ivReset, "field 'imgReset'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvIntro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tvIntro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.viewExample, "field 'lyListen' and method 'onClick'");
    target.lyListen = finder.castView(view, R.id.viewExample, "field 'lyListen'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.scroll, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scroll, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvAge, "field 'mTvAge'");
    target.mTvAge = finder.castView(view, R.id.tvAge, "field 'mTvAge'");
    view = finder.findRequiredView(source, R.id.rsbAge, "field 'mRsAge'");
    target.mRsAge = finder.castView(view, R.id.rsbAge, "field 'mRsAge'");
    view = finder.findRequiredView(source, R.id.radioGroup, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.radioGroup, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.buttonNext, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.buttonNext, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvStopRecording, "field 'tvStopRecording'");
    target.tvStopRecording = finder.castView(view, R.id.tvStopRecording, "field 'tvStopRecording'");
  }

  /**
   * Only the fields are cleared. The click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.wvText = null;
    target.mToolbar = null;
    target.imgMic = null;
    target.imgAnim = null;
    target.imgMicAnim = null;
    target.imgPlay = null;
    target.imgReset = null;
    target.tvTime = null;
    target.tvIntro = null;
    target.lyListen = null;
    target.scrollView = null;
    target.tvName = null;
    target.mTvAge = null;
    target.mRsAge = null;
    target.radioGroup = null;
    target.btnNext = null;
    target.tvStopRecording = null;
  }
}
