/*
 * Fills the view fields of a ChatAdapter.ViewHolder from its row layout and clears them again.
 * bind looks up each id under the source with findRequiredView, which fails with an error naming
 * the field when the id is absent. It then casts the view to the field's type. unbind sets the
 * same twelve fields back to null, so the holder no longer refers to the row's views.
 */
package com.quadelix.app.view.helper.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.quadelix.app.R;

public class ChatAdapter$ViewHolder$$ViewBinder<T extends ChatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Several field names differ from their ids: cell_text fills tvDuration and seekBar fills
    // sbAudio. The quoted string only names the field in the error message, so it follows the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.cell_text, "field 'tvDuration'");
    target.tvDuration = finder.castView(view, R.id.cell_text, "field 'tvDuration'");
    view = finder.findRequiredView(source, R.id.layout_chat_message_container, "field 'messageContainerLayout'");
    target.messageContainerLayout = finder.castView(view, R.id.layout_chat_message_container, "field 'messageContainerLayout'");
    view = finder.findRequiredView(source, R.id.llAvatarLeft, "field 'llAvatarLeft'");
    target.llAvatarLeft = finder.castView(view, R.id.llAvatarLeft, "field 'llAvatarLeft'");
    view = finder.findRequiredView(source, R.id.llAvatarRight, "field 'llAvatarRight'");
    target.llAvatarRight = finder.castView(view, R.id.llAvatarRight, "field 'llAvatarRight'");
    view = finder.findRequiredView(source, R.id.layout_message_content_container, "field 'messageBodyContainerLayout'");
    target.messageBodyContainerLayout = finder.castView(view, R.id.layout_message_content_container, "field 'messageBodyContainerLayout'");
    view = finder.findRequiredView(source, R.id.cell_image_download, "field 'imageDownload'");
    target.imageDownload = finder.castView(view, R.id.cell_image_download, "field 'imageDownload'");
    view = finder.findRequiredView(source, R.id.cell_image_play, "field 'imagePlay'");
    target.imagePlay = finder.castView(view, R.id.cell_image_play, "field 'imagePlay'");
    view = finder.findRequiredView(source, R.id.downloadProgressBar, "field 'downloadProgressBar'");
    target.downloadProgressBar = finder.castView(view, R.id.downloadProgressBar, "field 'downloadProgressBar'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.seekBar, "field 'sbAudio'");
    target.sbAudio = finder.castView(view, R.id.seekBar, "field 'sbAudio'");
    view = finder.findRequiredView(source, R.id.ivAvatarLeft, "field 'ivAvatarLeft'");
    target.ivAvatarLeft = finder.castView(view, R.id.ivAvatarLeft, "field 'ivAvatarLeft'");
    view = finder.findRequiredView(source, R.id.ivAvatarRight, "field 'ivAvatarRight'");
    target.ivAvatarRight = finder.castView(view, R.id.ivAvatarRight, "field 'ivAvatarRight'");
  }

  /**
   * This must null each field that bind sets. A field added to bind but left out here keeps its
   * view after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvDuration = null;
    target.messageContainerLayout = null;
    target.llAvatarLeft = null;
    target.llAvatarRight = null;
    target.messageBodyContainerLayout = null;
    target.imageDownload = null;
    target.imagePlay = null;
    target.downloadProgressBar = null;
    target.time = null;
    target.sbAudio = null;
    target.ivAvatarLeft = null;
    target.ivAvatarRight = null;
  }
}
