/*
 * Shows chat messages with audio attachments as RecyclerView rows. The constructor wraps each
 * message in an AudioAttachment, and the footers list adds extra rows counted by getItemCount.
 * When a footer is present, row 0 is drawn as a pending outgoing message with a progress bar, and
 * getItem shifts message rows down by one. Binding a message row sets its side, colours and avatar
 * from the sender, and starts a download for items still in INIT. It also wires play and download
 * clicks to refresh the row, and marks incoming unread messages read. setPaginationHistoryListener
 * must be called before rows bind, because several paths call that listener without a null check.
 */
package com.quadelix.app.view.helper.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.helper.CollectionsUtil;
import com.quickblox.users.model.QBUser;
import com.quadelix.app.R;
import com.quadelix.app.model.AudioAttachment;
import com.quadelix.app.util.FileUtils;
import com.quadelix.app.util.ResourceUtils;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.util.SparkApp;
import com.quadelix.app.util.UiUtils;
import com.quadelix.app.view.helper.CircleTransform;
import com.quadelix.nuclearpore.backend.manager.NuclearPore;
import com.quadelix.nuclearpore.util.TimeUtils;
import com.quadelix.nuclearpore.util.adapter.BaseListAdapter;
import com.quadelix.nuclearpore.util.chat.ChatHelper;
import com.quadelix.nuclearpore.util.qb.callback.PaginationHistoryListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ChatAdapter extends BaseListAdapter<AudioAttachment> {

    private static final String TAG = ChatAdapter.class.getSimpleName();
    /**
     * Supplies the other user's avatar, loads more history, toggles scrolling and receives errors.
     */
    private PaginationHistoryListener paginationListener;
    private int previousGetCount = 0;
    private QBChatDialog chatDialog;
    /**
     * The session user's avatar, read once at construction and used for outgoing rows and the
     * footer row.
     */
    private final String mAvatar;

    /**
     * Ids of the footers now shown. Each id adds one row to getItemCount, and addFooter keeps the
     * ids unique.
     */
    List<Integer> footers = new ArrayList<>();

    /**
     * Both types get the same message layout in onCreateViewHolder. The footer differs only in how
     * onBindViewHolder fills it.
     */
    public static final int TYPE_FOOTER = 222;
    public static final int TYPE_ITEM = 333;
    /**
     * Footer id for addFooter and removeFooter. prepareHeaderFooter maps it to the item_progress
     * layout.
     */
    public static final int FOOTER_PROGRESS = 1;

    public ChatAdapter(Context context, QBChatDialog chatDialog, List<QBChatMessage> chatMessages) {
        // Messages are converted to AudioAttachment items before the base adapter receives them.
        super(context, AudioAttachment.valueOf(chatMessages));
        this.chatDialog = chatDialog;
        mAvatar = SessionManager.getInstance().getUser().getAvatar();

        Log.d(TAG, "ChatAdapter: ");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d(TAG, "onCreateViewHolder: ");
        ViewHolder holder;
        // Both branches inflate list_item_chat_message, so onBindViewHolder can cast every holder
        // to ViewHolder.
        switch (viewType) {
            case TYPE_ITEM:
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_message, parent, false));
                break;


            default :
                holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat_message, parent, false));
                break;
        }

        return holder;

    }

    @Override
    public int getItemViewType(int position) {
        // With a footer, the row count exceeds the list size and the footer takes row 0. For
        // example, 5 messages plus 1 footer give 6 rows, with row 0 the footer.
        if (position == 0 && getItemCount()  > objectsList.size()){
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public AudioAttachment getItem(int position) {
        // When a footer occupies row 0, each message sits one row lower, so row 3 maps to list
        // index 2. Without footers, rows and indexes match.
        if(getItemCount() == objectsList.size())
            return objectsList.get(position);
        else
            return objectsList.get(position - 1);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        // The footer row looks like a pending outgoing message: a right-aligned "me" bubble, a
        // visible progress bar, hidden play and download icons, zeroed times and the session
        // user's avatar.
        if(viewHolder.getItemViewType() == TYPE_FOOTER) {
            if(viewHolder.getItemViewType() == TYPE_FOOTER) {
                holder.messageContainerLayout.setGravity(Gravity.RIGHT);
                holder.messageBodyContainerLayout.setBackgroundResource(R.drawable.atlas_message_item_cell_me);
                holder.time.setTextColor(ResourceUtils.getColor(R.color.textSecondary));
                holder.downloadProgressBar.setVisibility(View.VISIBLE);
                holder.tvDuration.setText("00:00");
                holder.imageDownload.setVisibility(View.INVISIBLE);
                holder.imagePlay.setVisibility(View.INVISIBLE);
                holder.time.setText("00:00");
                holder.llAvatarRight.setVisibility(View.GONE);

                Glide.with(SparkApp.getAppContext())
                        .load(mAvatar)
                        .centerCrop()
                        .placeholder(UiUtils.getColorCircleDrawable(1))
                        .centerCrop()
                        .transform(new CircleTransform(SparkApp.getAppContext()))
                        .into(holder.ivAvatarLeft);
            }
        } else {

            final AudioAttachment chatMessage = getItem(position);
            // The listener reads the holder's current position, which moves with rows added or
            // removed above it. paginationListener must already be set.
            chatMessage.setmListener(new AudioAttachment.ISeekChange() {
                @Override
                public void onChange() {
                    notifyItemChanged(holder.getAdapterPosition());
                }

                @Override
                public void scrollEnabled(boolean enable) {
                    paginationListener.scrollEnabled(enable);
                }
            });

            // Side and colours are set first. Then the item's flags decide which of the progress
            // bar, download icon and play icon is visible.
            setIncomingOrOutgoingMessageAttributes(holder, chatMessage.getMessage());
            setMessageBody(holder, chatMessage.getMessage());

            // verifyAudio may switch an already downloaded item to ready before the INIT check
            // decides whether to download.
            verifyAudio(chatMessage);

            if(chatMessage.status.equals(AudioAttachment.Status.INIT))
                downloadAudio(chatMessage, holder);
            holder.tvDuration.setText(chatMessage.durationString);
            holder.downloadProgressBar.setVisibility(chatMessage.downloadProgressBar ? View.VISIBLE : View.INVISIBLE);
            holder.imageDownload.setVisibility(chatMessage.imageDownload ? View.VISIBLE : View.INVISIBLE);
            holder.imagePlay.setVisibility(chatMessage.imagePlay ? View.VISIBLE : View.INVISIBLE);
            holder.imagePlay.setImageResource(chatMessage.isPlaying() ? R.drawable.ic_pause_gray : R.drawable.ic_play_gray);

            // The seek bar's range and position come from the item's media player times, so each
            // rebind redraws playback progress.
            holder.sbAudio.setMax(chatMessage.mediaPlayerFinalTime);
            holder.sbAudio.setProgress(chatMessage.mediaPlayerTimeElapsed);

            // Listeners are attached again on every bind, so they act on this row's current item.
            // After acting, they refresh the row at the holder's current adapter position.
            holder.imageDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadAudio(chatMessage, holder);
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });

            holder.imagePlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!chatMessage.isPlaying())
                        chatMessage.start();
                    else
                        chatMessage.pause();

                    notifyItemChanged(holder.getAdapterPosition());
                }
            });

            // A read receipt is sent only for incoming messages whose read ids lack the current
            // user.
            if (isIncoming(chatMessage.getMessage()) && !isRead(chatMessage.getMessage())) {
                readMessage(chatMessage.getMessage());
            }

            // Binding the last row asks the listener for more history.
            downloadMore(position);
        }

    }

    /**
     * Empties the holder's frame and, for FOOTER_PROGRESS, inflates item_progress into it. Any
     * other id leaves the frame empty.
     */
    private void prepareHeaderFooter(ChatAdapter.HeaderFooterViewHolder vh, int itemViewType) {
        // empty out our FrameLayout and replace with our header/footer
        vh.base.removeAllViews();

        switch(itemViewType) {

            case FOOTER_PROGRESS:
                vh.base.addView(((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_progress, null, false));
                break;

        }
    }

    /**
     * Marks the item in progress, then downloads the attachment into a path built from the message
     * id. On success it stores the file and marks the item ready; on failure it returns the item
     * to init. Both callbacks refresh the row at the holder's position when the callback runs.
     */
    private void downloadAudio(final AudioAttachment audioAttach, final RecyclerView.ViewHolder holder) {
        audioAttach.showProgress();
        SparkApp.getChat().download(audioAttach.getAttachment().getId(), FileUtils.createAudioFileStr(audioAttach.getMessage().getId()), new NuclearPore.IDownloadCallback() {
            @Override
            public void onDownloadedSuccess(File result) {
                audioAttach.setFile(result);
                audioAttach.showReady();
                notifyItemChanged(holder.getAdapterPosition());
            }

            @Override
            public void onDownloadedFailed() {
                audioAttach.showInit();
                notifyItemChanged(holder.getAdapterPosition());
            }
        });

    }

    /**
     * Only messages with attachments are checked. Those reported as downloaded are marked ready,
     * and the others keep their status.
     */
    private void verifyAudio(final AudioAttachment audioAttach) {
        if(hasAttachments(audioAttach.getMessage())) {
            if (audioAttach.isDownloaded()) {
                audioAttach.showReady();
            }
        }
    }

    private Context getContext(){
        return SparkApp.getAppContext();
    }

    /**
     * The item view must be a FrameLayout, because the constructor casts it.
     */
    private static class HeaderFooterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout base;

        private HeaderFooterViewHolder(View itemView) {
            super(itemView);
            this.base = (FrameLayout)itemView;
        }
    }


    //list_item_chat_message
    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind fills these fields in the constructor. The fields without public are
         * package-visible, so the binder in this package can still set them.
         */
        @Bind(R.id.cell_text) public TextView tvDuration;

        @Bind(R.id.layout_chat_message_container) LinearLayout messageContainerLayout;
        @Bind(R.id.llAvatarLeft) LinearLayout llAvatarLeft;
        @Bind(R.id.llAvatarRight) LinearLayout llAvatarRight;

        @Bind(R.id.layout_message_content_container) RelativeLayout messageBodyContainerLayout;
        @Bind(R.id.cell_image_download) public ImageView imageDownload;
        @Bind(R.id.cell_image_play) public ImageView imagePlay;
        @Bind(R.id.downloadProgressBar) public ProgressBar downloadProgressBar;
        @Bind(R.id.time) TextView time;
        @Bind(R.id.seekBar) public SeekBar sbAudio;
        @Bind(R.id.ivAvatarLeft) public ImageView ivAvatarLeft;
        @Bind(R.id.ivAvatarRight) public ImageView ivAvatarRight;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * For example, with 20 rows, binding position 19 requests more. A footer row counts toward
     * that total.
     */
    private void downloadMore(int position) {
        if (position == getItemCount() - 1)
            paginationListener.downloadMore();
    }

    @Override
    public int getItemCount() {
        // Each footer adds one row.
        return objectsList.size() + footers.size();
    }

    public void setPaginationHistoryListener(PaginationHistoryListener listener) {
        this.paginationListener = listener;
    }

    //list_item_chat_message
    private void setMessageBody(ViewHolder holder, QBChatMessage chatMessage) {
        // getDateSent is treated as seconds and multiplied by 1000L to get milliseconds in a long.
        holder.time.setText(TimeUtils.getTime(chatMessage.getDateSent() * 1000L));
    }

    @SuppressLint("RtlHardcoded")
    //list_item_chat_message
    private void setIncomingOrOutgoingMessageAttributes(ViewHolder holder, QBChatMessage chatMessage) {

        // Incoming messages go left with the "them" bubble and white text, and the other user's
        // avatar goes in ivAvatarRight. Outgoing messages go right with the session avatar in
        // ivAvatarLeft.
        boolean isIncoming = isIncoming(chatMessage);
        holder.messageContainerLayout.setGravity(isIncoming ? Gravity.LEFT : Gravity.RIGHT);
        int messageBodyContainerBgResource = isIncoming ? R.drawable.atlas_message_item_cell_them : R.drawable.atlas_message_item_cell_me;
        // The bubble background is set only for messages with attachments; otherwise the
        // background is left as it was.
        if(hasAttachments(chatMessage)) {
            holder.messageBodyContainerLayout.setBackgroundResource(messageBodyContainerBgResource);
        }
        holder.llAvatarLeft.setVisibility(isIncoming ? View.GONE : View.VISIBLE);
        holder.llAvatarRight.setVisibility(isIncoming ? View.VISIBLE : View.GONE);

        holder.time.setTextColor(ResourceUtils.getColor(isIncoming ? R.color.text_white : R.color.textPrimary));
        holder.tvDuration.setTextColor(ResourceUtils.getColor(isIncoming ? R.color.text_white : R.color.textPrimary));
        holder.imagePlay.setColorFilter(ContextCompat.getColor(context, isIncoming ? R.color.text_white : R.color.textPrimary));

        // Seek bar tint lists need API 21, so older devices keep the default seek bar colours.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList csl = ColorStateList.valueOf(ContextCompat.getColor(context, isIncoming ? R.color.gray_10 : R.color.text_color_dark_grey));
            holder.sbAudio.setProgressBackgroundTintList(csl);

            csl = ColorStateList.valueOf(ContextCompat.getColor(context, isIncoming ? R.color.text_white : R.color.textPrimary));
            holder.sbAudio.setProgressTintList(csl);
        }

        Glide.with(SparkApp.getAppContext())
                .load(isIncoming ? paginationListener.getAvatarCounter() : mAvatar)
                .centerCrop()
                .placeholder(UiUtils.getColorCircleDrawable(isIncoming ? 0 : 1))
                .centerCrop()
                .transform(new CircleTransform(SparkApp.getAppContext()))
                .into(isIncoming ? holder.ivAvatarRight : holder.ivAvatarLeft);
    }
    /**
     * A null or empty attachment collection both count as none.
     */
    private boolean hasAttachments(QBChatMessage chatMessage) {
        Collection<QBAttachment> attachments = chatMessage.getAttachments();
        return attachments != null && attachments.isEmpty() == false;
    }

    /**
     * A message with no sender id counts as outgoing.
     */
    private boolean isIncoming(QBChatMessage chatMessage) {
        QBUser currentUser = ChatHelper.getCurrentUser();
        return chatMessage.getSenderId() != null
                && (chatMessage.getSenderId().equals(currentUser.getId()) == false);
    }

    /**
     * Null or empty read ids count as unread.
     */
    private boolean isRead(QBChatMessage chatMessage) {
        Integer currentUserId = ChatHelper.getCurrentUser().getId();
        return (CollectionsUtil.isEmpty(chatMessage.getReadIds()) ? false
                : chatMessage.getReadIds().contains(currentUserId));
    }

    /**
     * The receipt is sent only when a dialog is set and the chat is signed in and connected.
     * Otherwise, or if readMessage throws, paginationListener.error() is called.
     */
    private void readMessage(QBChatMessage message) {
        if(chatDialog != null && SparkApp.getChat().checkSignIn() && SparkApp.getChat().isChatService()) {
            try {
                chatDialog.readMessage(message);
            } catch (Exception e) {
                Log.w(TAG, e);
                paginationListener.error();
            }
        }else{
            paginationListener.error();
        }
    }

    /**
     * Duplicate ids are ignored. Adding a footer redraws the whole list, because the footer moves
     * every message row down by one.
     */
    public void addFooter(int footer){
        if(!footers.contains(footer)) {
            footers.add(footer);
            notifyDataSetChanged();
            Log.d(TAG,"addFooter");
        }
    }

    /**
     * Removes the id and announces the removal of row 0, where getItemViewType places the footer.
     */
    public void removeFooter(int footer){
        if(footers.contains(footer)) {
            List<Integer> aux = new ArrayList<>();
            aux.add(footer);
            footers.removeAll(aux);
            Log.d(TAG,"removeFooter");
            notifyItemRemoved(0);
        }
    }

    /**
     * Clears the message items without sending any notification to the view.
     */
    public void clearAll(){
        objectsList.clear();
    }

    /**
     * Replaces the dialog that readMessage uses for read receipts.
     */
    public void setQbDialog(QBChatDialog qbChatDialog){
        this.chatDialog = qbChatDialog;
    }
}
