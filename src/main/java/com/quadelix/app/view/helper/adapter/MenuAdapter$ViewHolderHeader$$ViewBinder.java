/*
 * Copies the menu header's two avatar images, name label and clickable container into its
 * ViewHolderHeader fields, and nulls all four on unbind.
 */
package com.quadelix.app.view.helper.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quadelix.app.R;

public class MenuAdapter$ViewHolderHeader$$ViewBinder<T extends MenuAdapter.ViewHolderHeader> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.ivAvatarSquare, "field 'ivAvatarSquare'");
        target.ivAvatarSquare = finder.castView(view, R.id.ivAvatarSquare, "field 'ivAvatarSquare'");
        view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
        // The rlContentMenuHeader container is stored as a plain View with no cast because the
        // field type is View. MenuAdapter attaches the header's click listener to it.
        view = finder.findRequiredView(source, R.id.rlContentMenuHeader, "field 'view'");
        target.view = view;
    }

    @Override public void unbind(T target) {
        target.ivAvatar = null;
        target.ivAvatarSquare = null;
        target.tvName = null;
        target.view = null;
    }
}
