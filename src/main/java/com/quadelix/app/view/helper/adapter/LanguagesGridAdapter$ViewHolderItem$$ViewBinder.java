/*
 * Wires the title, the leading icon and the content container of a language grid cell into
 * LanguagesGridAdapter.ViewHolderItem. bind finds each required view by id in the source and casts
 * it to the field type, and unbind nulls the three fields again.
 */
package com.quadelix.app.view.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadelix.app.R;

public class LanguagesGridAdapter$ViewHolderItem$$ViewBinder<T extends LanguagesGridAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivPre, "field 'ivPre'");
    target.ivPre = finder.castView(view, R.id.ivPre, "field 'ivPre'");
    view = finder.findRequiredView(source, R.id.llContent, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.llContent, "field 'llContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.ivPre = null;
    target.llContent = null;
  }
}
