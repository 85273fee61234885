/*
 * Copies the three views of a LevelThreeListAdapter row into its ViewHolder fields by id. It fails
 * with an error naming the field when a view is missing or has the wrong type. On unbind it clears
 * those fields, so the holder no longer refers to the row's views.
 */
package com.quadelix.app.view.helper.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quadelix.app.R;

public class LevelThreeListAdapter$ViewHolder$$ViewBinder<T extends LevelThreeListAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.ivGender, "field 'ivGender'");
        target.ivGender = finder.castView(view, R.id.ivGender, "field 'ivGender'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    }

    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.ivGender = null;
        target.tvName = null;
    }
}
