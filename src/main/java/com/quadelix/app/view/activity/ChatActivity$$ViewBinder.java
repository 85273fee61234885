/*
 * Wires the chat screen's views into the target activity: for each resource id it finds the view
 * in the source, casts it and stores it in the matching field. The avatar view also gets a click
 * listener that calls the target's goToProfile. bind has to run after the layout is inflated,
 * because findRequiredView fails when an id is absent, and the quoted string names the field in
 * that error. unbind clears the same eight fields so the target no longer holds the views.
 */
package com.quadelix.app.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

public class ChatActivity$$ViewBinder<T extends com.quadelix.app.view.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.list_chat_messages, "field 'messagesListView'");
    target.messagesListView = finder.castView(view, R.id.list_chat_messages, "field 'messagesListView'");
    // The description names both the field and the method because this one view backs both the
    // mIvAvatar field and the goToProfile click handler.
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar' and method 'goToProfile'");
    target.mIvAvatar = finder.castView(view, R.id.ivAvatar, "field 'mIvAvatar'");
    // The debouncing listener ignores further clicks until the pending one has been handled, so a
    // quick double tap opens the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToProfile();
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.flMic, "field 'mFlMic'");
    target.mFlMic = finder.castView(view, R.id.flMic, "field 'mFlMic'");
    view = finder.findRequiredView(source, R.id.rlMic, "field 'mRlMic'");
    target.mRlMic = finder.castView(view, R.id.rlMic, "field 'mRlMic'");
    view = finder.findRequiredView(source, R.id.ivMic, "field 'mIvMic'");
    target.mIvMic = finder.castView(view, R.id.ivMic, "field 'mIvMic'");
    view = finder.findRequiredView(source, R.id.progress_chat, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_chat, "field 'progressBar'");
  }

  /**
   * Nulls exactly the fields that bind assigned; the avatar's click listener stays on the view.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.messagesListView = null;
    target.mIvAvatar = null;
    target.mTvTitle = null;
    target.mFlMic = null;
    target.mRlMic = null;
    target.mIvMic = null;
    target.progressBar = null;
  }
}
