/*
 * Binds MatchActivity's avatar, background, label and interested-button fields to the layout and
 * routes both the interested button and the keep-looking button to the single onClick(View), which
 * tells them apart by view id; unbind nulls the four bound fields.
 */
package com.quadelix.app.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

public class MatchActivity$$ViewBinder<T extends MatchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.ivAvatarBackground, "field 'ivAvatarBackground'");
    target.ivAvatarBackground = finder.castView(view, R.id.ivAvatarBackground, "field 'ivAvatarBackground'");
    view = finder.findRequiredView(source, R.id.tv_interested, "field 'tvInterested'");
    target.tvInterested = finder.castView(view, R.id.tv_interested, "field 'tvInterested'");
    view = finder.findRequiredView(source, R.id.btn_play_level_two, "field 'buttonInterested' and method 'onClick'");
    target.buttonInterested = finder.castView(view, R.id.btn_play_level_two, "field 'buttonInterested'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed through so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    // Keep-looking has a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_keep_looking, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivAvatar = null;
    target.ivAvatarBackground = null;
    target.tvInterested = null;
    target.buttonInterested = null;
  }
}
