/*
 * Connects ListenAudioPreviewDialog to its inflated layout. bind looks up each view by id, failing
 * if it is absent, and casts it into the dialog's field. It routes clicks on four views to the
 * dialog's single onClick, which tells them apart by id. Clicks go through a debouncing listener,
 * so rapid repeats are filtered out before they reach onClick. unbind nulls the three view fields
 * but leaves the click listeners set.
 */
package com.quadelix.app.view.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

public class ListenAudioPreviewDialog$$ViewBinder<T extends ListenAudioPreviewDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sbAudio, "field 'sbAudio'");
    target.sbAudio = finder.castView(view, R.id.sbAudio, "field 'sbAudio'");
    // The record-again row is stored in a field and also made clickable, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.llRecordAgain, "field 'llRecordAgain' and method 'onClick'");
    target.llRecordAgain = finder.castView(view, R.id.llRecordAgain, "field 'llRecordAgain'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivAudioControl, "field 'mIvAudio' and method 'onClick'");
    target.mIvAudio = finder.castView(view, R.id.ivAudioControl, "field 'mIvAudio'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The two buttons need no field, only a click route.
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
  }

  @Override public void unbind(T target) {
    target.sbAudio = null;
    target.llRecordAgain = null;
    target.mIvAudio = null;
  }
}
