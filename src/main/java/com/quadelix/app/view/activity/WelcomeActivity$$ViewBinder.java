/*
 * Connects WelcomeActivity's fields to the views of its inflated layout and wires the avatar,
 * birthday label and submit button to its single onClick handler. bind looks up each id with
 * findRequiredView, which fails naming the quoted field if the id is missing, casts the view to
 * the field's type and stores it. unbind sets the same twelve fields back to null.
 */
package com.quadelix.app.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

// Generated code from Butter Knife. Do not modify!
public class WelcomeActivity$$ViewBinder<T extends com.quadelix.app.view.activity.WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'wvText'");
    target.wvText = finder.castView(view, R.id.web_view, "field 'wvText'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'ivAvatar' and method 'onClick'");
    target.ivAvatar = finder.castView(view, R.id.avatar, "field 'ivAvatar'");
    // The debouncing listener drops further clicks until the main thread has run its posted
    // re-enable, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.avatar_pixel, "field 'ivAvatarPixelate'");
    target.ivAvatarPixelate = finder.castView(view, R.id.avatar_pixel, "field 'ivAvatarPixelate'");
    view = finder.findRequiredView(source, R.id.content, "field 'mVContent'");
    // The content field is a plain View, so the found view is stored without a cast.
    target.mVContent = view;
    view = finder.findRequiredView(source, R.id.tagsCollection, "field 'tagsLanguages'");
    target.tagsLanguages = finder.castView(view, R.id.tagsCollection, "field 'tagsLanguages'");
    view = finder.findRequiredView(source, R.id.tvBirthday, "field 'tvBirthday' and method 'onClick'");
    target.tvBirthday = finder.castView(view, R.id.tvBirthday, "field 'tvBirthday'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.llGender, "field 'llGender'");
    target.llGender = finder.castView(view, R.id.llGender, "field 'llGender'");
    view = finder.findRequiredView(source, R.id.llBirthday, "field 'llBirthday'");
    target.llBirthday = finder.castView(view, R.id.llBirthday, "field 'llBirthday'");
    view = finder.findRequiredView(source, R.id.llEmail, "field 'llEmail'");
    target.llEmail = finder.castView(view, R.id.llEmail, "field 'llEmail'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.rgGender, "field 'rgGender'");
    target.rgGender = finder.castView(view, R.id.rgGender, "field 'rgGender'");
    // The submit button only gets a click listener; no field holds it, so unbind has nothing of it
    // to clear.
    view = finder.findRequiredView(source, R.id.btnSubmit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.wvText = null;
    target.mToolbar = null;
    target.ivAvatar = null;
    target.ivAvatarPixelate = null;
    target.mVContent = null;
    target.tagsLanguages = null;
    target.tvBirthday = null;
    target.llGender = null;
    target.llBirthday = null;
    target.llEmail = null;
    target.etEmail = null;
    target.rgGender = null;
  }
}
