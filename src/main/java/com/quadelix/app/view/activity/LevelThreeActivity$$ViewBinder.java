/*
 * Wires LevelThreeActivity's views into its fields by resource id. bind looks up twelve views,
 * casts each to its field's type and stores it. The like and dislike images both get debounced
 * click listeners that call the same onClick method, which then tells them apart by id. unbind
 * clears all twelve fields, mirroring bind.
 */
package com.quadelix.app.view.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

public class LevelThreeActivity$$ViewBinder<T extends LevelThreeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, using the quoted field name in
    // the message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView converts the found view to the field's declared type before it is stored.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsingToolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsingToolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.ivAvatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tvCountry, "field 'tvCountry'");
    target.tvCountry = finder.castView(view, R.id.tvCountry, "field 'tvCountry'");
    view = finder.findRequiredView(source, R.id.appBar, "field 'mAppBar'");
    target.mAppBar = finder.castView(view, R.id.appBar, "field 'mAppBar'");
    view = finder.findRequiredView(source, R.id.tvDistance, "field 'mTvDistance'");
    target.mTvDistance = finder.castView(view, R.id.tvDistance, "field 'mTvDistance'");
    view = finder.findRequiredView(source, R.id.tvLanguages, "field 'mTvLanguages'");
    target.mTvLanguages = finder.castView(view, R.id.tvLanguages, "field 'mTvLanguages'");
    view = finder.findRequiredView(source, R.id.tvMakeContact, "field 'mTvMakeContact'");
    target.mTvMakeContact = finder.castView(view, R.id.tvMakeContact, "field 'mTvMakeContact'");
    // mViewLikes is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.viewLikes, "field 'mViewLikes'");
    target.mViewLikes = view;
    // The description mentions both the field and the method because the image is bound twice.
    view = finder.findRequiredView(source, R.id.ivDislike, "field 'mIvDislike' and method 'onClick'");
    target.mIvDislike = finder.castView(view, R.id.ivDislike, "field 'mIvDislike'");
    // The debouncing listener drops rapid repeat taps, so one tap sends only one like or dislike.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivLike, "field 'mIvLike' and method 'onClick'");
    target.mIvLike = finder.castView(view, R.id.ivLike, "field 'mIvLike'");
    // Sends taps to the same onClick as the dislike image; the handler switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Every field set in bind is cleared here, so the activity holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mIvAvatar = null;
    target.tvCity = null;
    target.tvCountry = null;
    target.mAppBar = null;
    target.mTvDistance = null;
    target.mTvLanguages = null;
    target.mTvMakeContact = null;
    target.mViewLikes = null;
    target.mIvDislike = null;
    target.mIvLike = null;
  }
}
