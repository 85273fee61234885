/*
 * Connects ReportDialog to its inflated layout. bind looks up each required view by id and stores
 * the title text and the two radio buttons in the dialog's fields. It routes clicks on both
 * buttons and both radio rows to the dialog's one onClick. The rows, not the radio buttons, carry
 * the click listeners, so the dialog sets both check states itself. unbind clears the three fields
 * only.
 */
package com.quadelix.app.view.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

public class ReportDialog$$ViewBinder<T extends ReportDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.rbAudio, "field 'mRbAudio'");
    target.mRbAudio = finder.castView(view, R.id.rbAudio, "field 'mRbAudio'");
    view = finder.findRequiredView(source, R.id.rbPhoto, "field 'mRbPhoto'");
    target.mRbPhoto = finder.castView(view, R.id.rbPhoto, "field 'mRbPhoto'");
    view = finder.findRequiredView(source, R.id.btnNegative, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btnPositive, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rows get no field; onClick tells their clicks apart by view id.
    view = finder.findRequiredView(source, R.id.llRbAudio, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.llRbPhoto, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvTitle = null;
    target.mRbAudio = null;
    target.mRbPhoto = null;
  }
}
