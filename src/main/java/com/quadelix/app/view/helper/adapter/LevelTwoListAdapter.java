/*
 * Shows each Sparkd as a list row with a round avatar, a name-and-age label and a status subtitle,
 * and reports taps to a listener. The subtitle is derived from the question and answer flags of
 * both getMe() and getUser(). Every position is an item row, and mList maps one to one onto rows.
 * The subtitle is set back to visible on each bind before the flag checks run, because one branch
 * hides it and holders are recycled.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quadelix.app.R;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.util.StringHelper;
import com.quadelix.app.view.helper.CircleTransform;

import java.util.List;

/**
 * Adapter
 */
public class LevelTwoListAdapter extends BaseLevelListAdapter {

    /**
     * Log cat tag
     */
    private static final String TAG = LevelTwoListAdapter.class.getSimpleName();
    /**
     * Section header
     */
    protected final static int SECTION_HEADER = 0;
    /**
     * Section item
     */
    protected final static int SECTION_ITEM = 1;
    /**
     * Section others items
     */
    private final static int OTHERS_ITEMS = 0;
    /**
     * Callback onclick
     */
    protected OnItemClickListener mListener;

    /**
     * Constructor
     *
     * @param sparkdList
     * @param listener
     */
    public LevelTwoListAdapter(List<Sparkd> sparkdList, OnItemClickListener listener, Context context) {
        super(sparkdList, context);
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        switch (position) {
            default:
                viewType = SECTION_ITEM;
                break;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        // OTHERS_ITEMS is 0, so position i is always mList index i.
        return mList.size() + OTHERS_ITEMS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_level_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Sparkd item = mList.get(position);

        // Assign values

        Glide.with(mContext).load(item.getUser().getAvatarForSize((int) mContext.getResources().getDimension(R.dimen.size_image_list_levels)
                , (int) mContext.getResources().getDimension(R.dimen.size_image_list_levels))).centerCrop().
                placeholder(R.drawable.img_pixelada).transform(new CircleTransform(mContext)).into(viewHolder.ivAvatar);

        // The label is formatted from R.string.label_name_age with the first name and the age
        // StringHelper derives from the birthdate.
        viewHolder.tvName.setText(mContext.getString(R.string.label_name_age, item.getUser().getFirstName(), StringHelper.getAge(item.getUser().getBirthdate(), mContext)));

        // Recycled holders may have had the subtitle hidden
        viewHolder.ivSubtitle.setVisibility(View.VISIBLE);
        viewHolder.tvSubtitle.setVisibility(View.VISIBLE);

        // ic_atention marks every branch where getMe() has no question, or owes an answer to a
        // question from getUser(). ic_clock marks the rest, where getMe() has asked.
        if (!item.getMe().isQuestion() && !item.getUser().isQuestion()) {
            viewHolder.tvSubtitle.setText(R.string.label_needs_your_attention);
            Glide.with(mContext).load(R.drawable.ic_atention).fitCenter().into(viewHolder.ivSubtitle);
        } else {
            // This point is reached only when getUser() has asked, so the next test reduces to
            // whether getMe() has answered.
            if (!item.getMe().isQuestion()) {
                if (item.getUser().isQuestion() && !item.getMe().isAnswer()) {
                    viewHolder.tvSubtitle.setText(R.string.label_waiting_your_question_answer);
                    Glide.with(mContext).load(R.drawable.ic_atention).fitCenter().into(viewHolder.ivSubtitle);
                } else {
                    viewHolder.tvSubtitle.setText(R.string.label_waiting_your_question);
                    Glide.with(mContext).load(R.drawable.ic_atention).fitCenter().into(viewHolder.ivSubtitle);
                }
            } else {
                // From here getMe() has asked. This branch covers the case where getUser() has
                // asked too and getMe() has not answered.
                if (item.getUser().isQuestion() && !item.getMe().isAnswer()) {
                    viewHolder.tvSubtitle.setText(R.string.label_waiting_your_answer);
                    Glide.with(mContext).load(R.drawable.ic_atention).fitCenter().into(viewHolder.ivSubtitle);
                } else {
                    // Reaching here means getMe() has asked, and either getUser() has not asked or
                    // getMe() has already answered.
                    if (!item.getUser().isQuestion()) {
                        // getMe().isQuestion() is always true at this point, so only
                        // getUser().isAnswer() chooses between the two clock labels.
                        if (item.getMe().isQuestion() && !item.getUser().isAnswer()) {
                            viewHolder.tvSubtitle.setText(R.string.label_waiting_for_question_answer);
                            Glide.with(mContext).load(R.drawable.ic_clock).fitCenter().into(viewHolder.ivSubtitle);
                        } else {
                            viewHolder.tvSubtitle.setText(R.string.label_waiting_for_question);
                            Glide.with(mContext).load(R.drawable.ic_clock).fitCenter().into(viewHolder.ivSubtitle);
                        }
                    } else {
                        // Here both sides have asked and getMe() has answered. For example, if
                        // getUser() has also answered, no label applies and the subtitle icon and
                        // text are hidden.
                        if (item.getMe().isQuestion() && !item.getUser().isAnswer()) {
                            viewHolder.tvSubtitle.setText(R.string.label_waiting_for_answer);
                            Glide.with(mContext).load(R.drawable.ic_clock).fitCenter().into(viewHolder.ivSubtitle);
                        } else {
                            viewHolder.ivSubtitle.setVisibility(View.GONE);
                            viewHolder.tvSubtitle.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // The notification badge is hidden on every bind, and tvTime is left as inflated; neither
        // gets data here.
        viewHolder.tvNotification.setVisibility(View.GONE);

        // Setting a new listener on each bind replaces the one a recycled holder carried.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This reports the holder's current position, which moves with rows removed above it.
                mListener.onClick(view, viewHolder.getAdapterPosition());
            }
        });
    }

    /**
     * View Holder
     */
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

        /**
         * Constructor
         *
         * @param v
         */
        ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Callback on click for activity
     */
    public interface OnItemClickListener {
        /**
         * @param v
         * @param position
         */
        void onClick(View v, int position);
    }
}
