/*
 * Copies the six views of a LevelTwoListAdapter row into its ViewHolder fields, looking each one
 * up by id in the order declared. If a view is absent or has the wrong type, binding fails with an
 * error that names the field.
 */
package com.quadelix.app.view.helper.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quadelix.app.R;

public class LevelTwoListAdapter$ViewHolder$$ViewBinder<T extends LevelTwoListAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.ivSubtitle, "field 'ivSubtitle'");
        target.ivSubtitle = finder.castView(view, R.id.ivSubtitle, "field 'ivSubtitle'");
        view = finder.findRequiredView(source, R.id.tvSubtitle, "field 'tvSubtitle'");
        target.tvSubtitle = finder.castView(view, R.id.tvSubtitle, "field 'tvSubtitle'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tvNotification, "field 'tvNotification'");
        target.tvNotification = finder.castView(view, R.id.tvNotification, "field 'tvNotification'");
    }

    /**
     * Nulls every field bound above, so the holder drops its references to the row's views; any
     * field added to bind needs a matching line here.
     */
    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.tvName = null;
        target.ivSubtitle = null;
        target.tvSubtitle = null;
        target.tvTime = null;
        target.tvNotification = null;
    }
}
