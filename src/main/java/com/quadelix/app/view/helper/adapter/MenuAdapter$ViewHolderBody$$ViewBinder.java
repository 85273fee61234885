/*
 * Copies the icon and title views of a MenuAdapter body row into its ViewHolderBody fields by id,
 * failing with an error naming the field if one is missing. On unbind it nulls both fields so the
 * holder releases them.
 */
package com.quadelix.app.view.helper.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quadelix.app.R;

public class MenuAdapter$ViewHolderBody$$ViewBinder<T extends MenuAdapter.ViewHolderBody> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivIcon, "field 'ivIcon'");
        target.ivIcon = finder.castView(view, R.id.ivIcon, "field 'ivIcon'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    }

    @Override public void unbind(T target) {
        target.ivIcon = null;
        target.tvTitle = null;
    }
}
