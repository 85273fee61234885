/*
 * Wires the six views of a dialog row into a DialogsAdapter.ViewHolder and releases them again.
 * bind looks up each id in the source view through the Finder, which fails with the given field
 * description if a required view is absent, then casts the view to the field's declared type.
 * unbind clears the same six fields so the holder stops referencing the row's views.
 */
package com.quadelix.app.view.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quadelix.app.R;

public class DialogsAdapter$ViewHolder$$ViewBinder<T extends DialogsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup-and-cast pair fills one field. The id, the field name in the message and the
        // assigned field must all agree, or the wrong view lands in the field.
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

    @Override
    public void unbind(T target) {
        target.ivAvatar = null;
        target.tvName = null;
        target.ivSubtitle = null;
        target.tvSubtitle = null;
        target.tvTime = null;
        target.tvNotification = null;
    }
}
