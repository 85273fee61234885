/*
 * Wires the name text and the check box of a language list row into
 * LanguagesListAdapter.ViewHolderItem. bind finds each required view by id and casts it to the
 * field type, and unbind clears both fields.
 */
package com.quadelix.app.view.helper.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadelix.app.R;

public class LanguagesListAdapter$ViewHolderItem$$ViewBinder<T extends LanguagesListAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
    target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
    target.checkBox = null;
  }
}
