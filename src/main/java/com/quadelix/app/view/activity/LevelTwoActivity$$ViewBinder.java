/*
 * Connects every @Bind field of LevelTwoActivity to its view in the inflated layout and routes
 * seven clickable views to the activity's single onClick(View). bind() looks up each id through
 * the Finder, casts it to the field's declared type and assigns it, so it must run after the
 * layout is set. unbind() clears the same 28 fields.
 */
package com.quadelix.app.view.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

// Generated code from Butter Knife. Do not modify!
public class LevelTwoActivity$$ViewBinder<T extends LevelTwoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The Finder hides how ids are resolved against source. When ButterKnife.bind(activity) is used,
   * source is the activity itself. Fields are filled in declaration order, and the first missing
   * or wrongly typed view aborts the whole bind with an exception.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because a view is needed only until it is cast,
    // assigned and, for clickable ids, given a listener.
    View view;
    // findRequiredView fails with an IllegalStateException when the id is absent from the layout.
    // The quoted description names the field, so the message points at the binding that broke.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView casts to the field's type, here Toolbar. If the layout's view is of another class,
    // it throws an IllegalStateException with the same description instead of a raw
    // ClassCastException.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.collapsingToolbar, "field 'mCollapsingToolbarLayout'");
    target.mCollapsingToolbarLayout = finder.castView(view, R.id.collapsingToolbar, "field 'mCollapsingToolbarLayout'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'mIvAvatar'");
    target.mIvAvatar = finder.castView(view, R.id.ivAvatar, "field 'mIvAvatar'");
    view = finder.findRequiredView(source, R.id.tvCity, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tvCity, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tvCountry, "field 'tvCountry'");
    target.tvCountry = finder.castView(view, R.id.tvCountry, "field 'tvCountry'");
    view = finder.findRequiredView(source, R.id.tvAnswerCounterpart, "field 'mTvAnswerCounterpart'");
    target.mTvAnswerCounterpart = finder.castView(view, R.id.tvAnswerCounterpart, "field 'mTvAnswerCounterpart'");
    view = finder.findRequiredView(source, R.id.tvQuestionCounterpart, "field 'mTvQuestionCounterpart'");
    target.mTvQuestionCounterpart = finder.castView(view, R.id.tvQuestionCounterpart, "field 'mTvQuestionCounterpart'");
    view = finder.findRequiredView(source, R.id.play, "field 'mPlayIntro'");
    target.mPlayIntro = finder.castView(view, R.id.play, "field 'mPlayIntro'");
    view = finder.findRequiredView(source, R.id.ivAnim, "field 'mPlayAnim'");
    target.mPlayAnim = finder.castView(view, R.id.ivAnim, "field 'mPlayAnim'");
    // This description mentions both the field and the method, because this single lookup serves
    // the field binding and the @OnClick registration together.
    view = finder.findRequiredView(source, R.id.btn_play, "field 'mBorderPlay' and method 'onClick'");
    target.mBorderPlay = finder.castView(view, R.id.btn_play, "field 'mBorderPlay'");
    // DebouncingOnClickListener drops a click that comes before Butter Knife re-enables clicks on
    // the main thread. Rapid double taps on btn_play therefore reach the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Every clickable view calls the same onClick. The activity tells them apart by switching
        // on v.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivIconCounterpartAnswer, "field 'mIvIconCounterpartAnswer'");
    target.mIvIconCounterpartAnswer = finder.castView(view, R.id.ivIconCounterpartAnswer, "field 'mIvIconCounterpartAnswer'");
    view = finder.findRequiredView(source, R.id.ivIconCounterpartQuestion, "field 'mIvIconCounterpartQuestion'");
    target.mIvIconCounterpartQuestion = finder.castView(view, R.id.ivIconCounterpartQuestion, "field 'mIvIconCounterpartQuestion'");
    view = finder.findRequiredView(source, R.id.ivIconYourAnswer, "field 'mIvIconYourAnswer'");
    target.mIvIconYourAnswer = finder.castView(view, R.id.ivIconYourAnswer, "field 'mIvIconYourAnswer'");
    view = finder.findRequiredView(source, R.id.ivIconYourQuestion, "field 'mIvIconYourQuestion'");
    target.mIvIconYourQuestion = finder.castView(view, R.id.ivIconYourQuestion, "field 'mIvIconYourQuestion'");
    // This is the first of four audio selector frames, vCounterpartAnswer, vCounterpartQuestion,
    // vYourAnswer and vYourQuestion. Each is bound and wired exactly like btn_play.
    view = finder.findRequiredView(source, R.id.vCounterpartAnswer, "field 'mVCounterpartAnswer' and method 'onClick'");
    target.mVCounterpartAnswer = finder.castView(view, R.id.vCounterpartAnswer, "field 'mVCounterpartAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vCounterpartQuestion, "field 'mVCounterpartQuestion' and method 'onClick'");
    target.mVCounterpartQuestion = finder.castView(view, R.id.vCounterpartQuestion, "field 'mVCounterpartQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vYourAnswer, "field 'mVYourAnswer' and method 'onClick'");
    target.mVYourAnswer = finder.castView(view, R.id.vYourAnswer, "field 'mVYourAnswer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.vYourQuestion, "field 'mVYourQuestion' and method 'onClick'");
    target.mVYourQuestion = finder.castView(view, R.id.vYourQuestion, "field 'mVYourQuestion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivAnimYourQuestion, "field 'mIvAnimYourQuestion'");
    target.mIvAnimYourQuestion = finder.castView(view, R.id.ivAnimYourQuestion, "field 'mIvAnimYourQuestion'");
    view = finder.findRequiredView(source, R.id.ivAnimYourAnswer, "field 'mIvAnimYourAnswer'");
    target.mIvAnimYourAnswer = finder.castView(view, R.id.ivAnimYourAnswer, "field 'mIvAnimYourAnswer'");
    view = finder.findRequiredView(source, R.id.tvFooterYourAnswer, "field 'mTvFooterYourAnswer'");
    target.mTvFooterYourAnswer = finder.castView(view, R.id.tvFooterYourAnswer, "field 'mTvFooterYourAnswer'");
    view = finder.findRequiredView(source, R.id.tvFooterYourQuestion, "field 'mTvFooterYourQuestion'");
    target.mTvFooterYourQuestion = finder.castView(view, R.id.tvFooterYourQuestion, "field 'mTvFooterYourQuestion'");
    view = finder.findRequiredView(source, R.id.tvHeader, "field 'mTvHeader'");
    target.mTvHeader = finder.castView(view, R.id.tvHeader, "field 'mTvHeader'");
    view = finder.findRequiredView(source, R.id.tvFooter, "field 'mTvFooter'");
    target.mTvFooter = finder.castView(view, R.id.tvFooter, "field 'mTvFooter'");
    view = finder.findRequiredView(source, R.id.viewLikes, "field 'mViewLikes'");
    // No castView here, because mViewLikes is declared as a plain View and the lookup result can
    // be assigned directly.
    target.mViewLikes = view;
    view = finder.findRequiredView(source, R.id.ivDislike, "field 'mIvDislike' and method 'onClick'");
    target.mIvDislike = finder.castView(view, R.id.ivDislike, "field 'mIvDislike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ivLike, "field 'mIvLike' and method 'onClick'");
    target.mIvLike = finder.castView(view, R.id.ivLike, "field 'mIvLike'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id is rvToDoList, but the field is typed NestedScrollView, so the layout must use that
    // class under this id or the cast above fails.
    view = finder.findRequiredView(source, R.id.rvToDoList, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.rvToDoList, "field 'mScrollView'");
  }

  /**
   * Only the field references are nulled. The click listeners set in bind stay attached to the
   * views.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mCollapsingToolbarLayout = null;
    target.mIvAvatar = null;
    target.tvCity = null;
    target.tvCountry = null;
    target.mTvAnswerCounterpart = null;
    target.mTvQuestionCounterpart = null;
    target.mPlayIntro = null;
    target.mPlayAnim = null;
    target.mBorderPlay = null;
    target.mIvIconCounterpartAnswer = null;
    target.mIvIconCounterpartQuestion = null;
    target.mIvIconYourAnswer = null;
    target.mIvIconYourQuestion = null;
    target.mVCounterpartAnswer = null;
    target.mVCounterpartQuestion = null;
    target.mVYourAnswer = null;
    target.mVYourQuestion = null;
    target.mIvAnimYourQuestion = null;
    target.mIvAnimYourAnswer = null;
    target.mTvFooterYourAnswer = null;
    target.mTvFooterYourQuestion = null;
    target.mTvHeader = null;
    target.mTvFooter = null;
    target.mViewLikes = null;
    target.mIvDislike = null;
    target.mIvLike = null;
    target.mScrollView = null;
  }
}
