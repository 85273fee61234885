/*
 * Wires LanguageActivity's views into its package-visible fields by resource id, and routes clicks
 * on the refresh button to the activity's refresh method. bind fills each field in turn. unbind
 * later clears every field it set. Both must list the same seven fields.
 */
package com.quadelix.app.view.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.quadelix.app.R;

public class LanguageActivity$$ViewBinder<T extends LanguageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout. The quoted string names the
    // field in that failure message.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // castView casts the found view to the field's declared type, here Toolbar.
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.toolbar_search, "field 'mToolbarSearch'");
    target.mToolbarSearch = finder.castView(view, R.id.toolbar_search, "field 'mToolbarSearch'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // This description names both the field and the click method, because the same view serves
    // both bindings.
    view = finder.findRequiredView(source, R.id.refresh, "field 'mBtnRefresh' and method 'refresh'");
    target.mBtnRefresh = finder.castView(view, R.id.refresh, "field 'mBtnRefresh'");
    // DebouncingOnClickListener collapses rapid repeated taps into one call to refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.refresh(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEditSearch'");
    target.mEditSearch = finder.castView(view, R.id.et_search, "field 'mEditSearch'");
    view = finder.findRequiredView(source, R.id.layout_toolbar_search, "field 'mLayoutToolbarSearch'");
    target.mLayoutToolbarSearch = finder.castView(view, R.id.layout_toolbar_search, "field 'mLayoutToolbarSearch'");
  }

  /**
   * Nulling the fields drops the activity's references to views that are being torn down.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mToolbarSearch = null;
    target.mRecyclerView = null;
    target.mBtnRefresh = null;
    target.mProgressBar = null;
    target.mEditSearch = null;
    target.mLayoutToolbarSearch = null;
  }
}
