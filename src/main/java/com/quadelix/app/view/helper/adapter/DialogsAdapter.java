/*
 * Shows QBChatDialog chats as RecyclerView rows, each with a round avatar, a name, a last-message
 * preview, an unread badge and a relative time. onCreateViewHolder inflates a row, and its
 * ViewHolder binds the views through ButterKnife. onBindViewHolder then fills them from the dialog
 * at that position, with prepareTextLastMessage and isLastMessageAttachment turning a text-less
 * last message into an audio label. Item lookup, the context and the click listener come from
 * BaseSelectableListAdapter. A row click clears the dialog's unread count before passing the
 * dialog on.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quickblox.chat.model.QBChatDialog;
import com.quadelix.app.R;
import com.quadelix.app.util.DateHelpers;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.UiUtils;
import com.quadelix.app.view.helper.CircleTransform;
import com.quadelix.nuclearpore.util.adapter.BaseSelectableListAdapter;
import com.quadelix.nuclearpore.util.qb.QbDialogUtils;

import java.util.List;

public class DialogsAdapter extends BaseSelectableListAdapter<QBChatDialog> {

    public static final String TAG = DialogsAdapter.class.getSimpleName();

    private static final String EMPTY_STRING = "";

    public DialogsAdapter(Context context, List<QBChatDialog> selectedObjects) {
        super(context, selectedObjects);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        Log.d(TAG, "onCreateViewHolder: ");
        // The row is inflated against the parent to get its layout params but is not attached,
        // since RecyclerView adds the holder's view itself.
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_dialog, viewGroup, false));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.ivSubtitle)
        ImageView ivSubtitle;
        @Bind(R.id.tvSubtitle)
        TextView tvSubtitle;
        @Bind(R.id.tvTime)
        TextView tvTime;
        @Bind(R.id.tvNotification)
        TextView tvNotification;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        final QBChatDialog dialog = getItem(position);

        // The placeholder is a colored circle picked by position, so the row shows a tinted disc
        // until the photo arrives. CircleTransform then crops the loaded image to a circle.
        Glide.with(SparkApp.getAppContext())
                .load(QbDialogUtils.getDialogPhoto(dialog))
                .centerCrop()
                .placeholder(UiUtils.getColorCircleDrawable(position))
                .centerCrop()
                .transform(new CircleTransform(SparkApp.getAppContext()))
                .into(viewHolder.ivAvatar);

        viewHolder.tvName.setText(QbDialogUtils.getDialogName(dialog));

        String lastMessage = prepareTextLastMessage(dialog);

        Log.d(TAG, "lastMessage: "+ lastMessage);

        // INVISIBLE rather than GONE keeps the subtitle's space, so rows with and without a
        // preview keep the same layout. The icon and the text share one condition.
        viewHolder.tvSubtitle.setVisibility(TextUtils.isEmpty(lastMessage) ? View.INVISIBLE : View.VISIBLE);
        viewHolder.ivSubtitle.setVisibility(TextUtils.isEmpty(lastMessage) ? View.INVISIBLE : View.VISIBLE);

        viewHolder.tvSubtitle.setText(lastMessage);
        viewHolder.ivSubtitle.setImageResource(R.drawable.ic_spekaker);

        Integer unreadMessagesCount = dialog.getUnreadMessageCount();
        // A null count is treated like zero and hides the badge. Counts above 99 are capped, so
        // 150 unread shows "99".
        if (unreadMessagesCount != null && unreadMessagesCount != 0) {
            viewHolder.tvNotification.setVisibility(View.VISIBLE);

            viewHolder.tvNotification.setText(String.valueOf(unreadMessagesCount > 99 ? 99 : unreadMessagesCount));
        } else {
            viewHolder.tvNotification.setVisibility(View.GONE);
        }

        // The send time arrives in seconds and is scaled to milliseconds. A value of 0 means no
        // message was sent, so the dialog's update time is used instead.
        long lastMessageDateSent = dialog.getLastMessageDateSent() * 1000L;
        if (lastMessageDateSent == 0){
            lastMessageDateSent = dialog.getUpdatedAt().getTime();
        }

        long currentTime = DateHelpers.getCurrent();

        String lastMessageDateInFormat;

        // A gap of at most 5000 ms reads as just now. Sent 3 s ago gives 3000 and the label; 12 s
        // ago gives 12000 and a relative span. A send time ahead of the device clock gives a
        // negative gap and also shows just now.
        if(currentTime - lastMessageDateSent <= 5000){
            lastMessageDateInFormat = SparkApp.getAppContext().getString(R.string.label_just_now);
        } else {
            lastMessageDateInFormat = DateHelpers.getRelativeTimeSpanString(lastMessageDateSent, currentTime);
        }

        viewHolder.tvTime.setText(lastMessageDateInFormat);

        // The listener keeps the bind-time position. Zeroing the count and calling
        // notifyItemChanged rebinds the row so the badge disappears before the listener receives
        // the dialog.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setUnreadMessageCount(0);
                notifyItemChanged(position);
                mListener.onItemClick(getItem(position));
            }
        });
    }

    /**
     * An attachment is inferred when the dialog has a last sender but no last text, that is, a
     * message exists without a text body.
     */
    private boolean isLastMessageAttachment(QBChatDialog dialog){
        String lastMessage = dialog.getLastMessage();
        Integer lastMessageSenderId = dialog.getLastMessageUserId();
        return TextUtils.isEmpty(lastMessage) && !(lastMessageSenderId == null);
    }

    /**
     * Returns the audio label for such messages and otherwise the raw last text. That text may be
     * null or empty, which then hides the subtitle.
     */
    private String prepareTextLastMessage(QBChatDialog chatDialog){
        if (isLastMessageAttachment(chatDialog)){
            return context.getString(R.string.audio);
        } else {
            return chatDialog.getLastMessage();
        }
    }
}
