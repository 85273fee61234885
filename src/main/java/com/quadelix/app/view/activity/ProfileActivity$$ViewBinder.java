/*
 * Binds the profile screen's views to ProfileActivity's fields with ButterKnife and wires its
 * click handlers. bind finds each view by id in source, casts it to the field's type and assigns
 * it to the field. Three of those views also get a click listener that calls back into the
 * activity. unbind later clears every field that bind set.
 */
package com.quadelix.app.view.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;
import com.quadelix.app.view.helper.adapter.TagsLanguageView;

public class ProfileActivity$$ViewBinder<T extends ProfileActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through the finder, and findRequiredView fails with an error if the id is
   * missing from source. The description string names the field, and the method too when there is
   * one, so that error message can say what could not be bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.tvName, "field 'mTvName'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.ivAvatar, "field 'mIvAvatar'");
    // This view is both stored in a field and used as a click target, so the listener is attached
    // to the same view object that was just found.
    view = finder.findRequiredView(source, R.id.ivOriginalPicture, "field 'mIvOriginalPicture' and method 'onClick'");
    target.mIvOriginalPicture = finder.castView(view, R.id.ivOriginalPicture, "field 'mIvOriginalPicture'");
    // DebouncingOnClickListener drops rapid repeat clicks. The clicked view is passed through so
    // target.onClick can branch on its id, which it shares with ivPlay.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivPixelatePicture, "field 'mIvPixelatePicture'");
    target.mIvPixelatePicture = finder.castView(view, R.id.ivPixelatePicture, "field 'mIvPixelatePicture'");
    view = finder.findRequiredView(source, R.id.viewMic, "field 'mViewMic' and method 'onRec'");
    // No castView is needed here because the field is declared as a plain View.
    target.mViewMic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // The mic area calls onRec with no argument, unlike the other two listeners.
        target.onRec();
      }
    });
    view = finder.findRequiredView(source, R.id.ivMic, "field 'mIvMic'");
    target.mIvMic = finder.castView(view, R.id.ivMic, "field 'mIvMic'");
    view = finder.findRequiredView(source, R.id.ivPlay, "field 'mIvPlay' and method 'onClick'");
    target.mIvPlay = finder.castView(view, R.id.ivPlay, "field 'mIvPlay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pbAvatar, "field 'mPbAvatar'");
    target.mPbAvatar = finder.castView(view, R.id.pbAvatar, "field 'mPbAvatar'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'mTvTime'");
    target.mTvTime = finder.castView(view, R.id.tvTime, "field 'mTvTime'");
    view = finder.findRequiredView(source, R.id.tvRecordAudio, "field 'mTvRecordAudio'");
    target.mTvRecordAudio = finder.castView(view, R.id.tvRecordAudio, "field 'mTvRecordAudio'");
    view = finder.findRequiredView(source, R.id.tvPlay, "field 'mTvPlay'");
    target.mTvPlay = finder.castView(view, R.id.tvPlay, "field 'mTvPlay'");
    view = finder.findRequiredView(source, R.id.tagsCollection, "field 'tagsCollection'");
    target.tagsCollection = finder.castView(view, R.id.tagsCollection, "field 'tagsCollection'");
  }

  /**
   * Nulls all thirteen bound fields so the target stops holding the views. The click listeners set
   * in bind are left on the views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mTvName = null;
    target.mIvAvatar = null;
    target.mIvOriginalPicture = null;
    target.mIvPixelatePicture = null;
    target.mViewMic = null;
    target.mIvMic = null;
    target.mIvPlay = null;
    target.mPbAvatar = null;
    target.mTvTime = null;
    target.mTvRecordAudio = null;
    target.mTvPlay = null;
    target.tagsCollection = null;
  }
}
