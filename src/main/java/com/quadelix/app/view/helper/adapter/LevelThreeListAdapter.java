/*
 * Shows each Sparkd as a grid cell with a square avatar, a gender icon and a name-and-age label,
 * and reports taps to a listener. Every position is an item row, and the row count equals the list
 * size because no extra rows are added. The avatar side comes from the first measured cell width,
 * which is stored once in mWidth and shared by all later binds.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quadelix.app.R;
import com.quadelix.app.model.Sparkd;
import com.quadelix.app.model.User;
import com.quadelix.app.util.StringHelper;

import java.util.List;

/**
 * Adapter
 *
 */
public class LevelThreeListAdapter extends BaseLevelListAdapter {

    /**
     * Log cat tag
     */
    private static final String TAG = LevelThreeListAdapter.class.getSimpleName();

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
     * Width of view holder
     */
    private int mWidth = 0;

    /**
     * Constructor
     *
     * @param sparkdList
     * @param listener
     */
    public LevelThreeListAdapter(List<Sparkd> sparkdList, OnItemClickListener listener, Context context) {
        super(sparkdList, context);
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position falls to the default branch, so each row is SECTION_ITEM and only one
        // holder type is ever created.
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
        // OTHERS_ITEMS is 0, so with 12 Sparkd entries the grid has 12 cells and position i maps
        // straight to mList index i.
        return mList.size() + OTHERS_ITEMS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid_levels, parent, false));
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Sparkd item = mList.get(position);

        // Assign values
        viewHolder.tvName.setText(mContext.getString(R.string.label_name_age, item.getUser().getFirstName(), StringHelper.getAge(item.getUser().getBirthdate(), mContext)));

        // While no cell has been laid out, mWidth is 0. Each bind in that state registers its own
        // one-shot listener, and whichever listener fires first sets mWidth for the whole adapter.
        if (mWidth == 0) {
            ViewTreeObserver observer = viewHolder.itemView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {

                    // The listener removes itself after reading the width, so it runs once. It
                    // then sizes this avatar as a square; for example, a 360 px wide cell gives a
                    // 360 by 360 avatar.
                    mWidth = viewHolder.itemView.getWidth();
                    viewHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, mWidth);
                    viewHolder.ivAvatar.setLayoutParams(layoutParams);
                }
            });
        }

        // These params are applied on every bind, so recycled holders get the shared size. Before
        // the first layout they are 0 by 0, and the layout listener then replaces them on the
        // holder it watches.
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(mWidth, mWidth);
        viewHolder.ivAvatar.setLayoutParams(layoutParams);
        // The placeholder shows while the avatar URL loads, and centerCrop fills the square while
        // keeping the image's aspect ratio.
        Glide.with(mContext).load(item.getUser().getAvatar()).centerCrop().
                placeholder(R.drawable.img_pixelada).into(viewHolder.ivAvatar);

        // Any gender other than MALE, including a null value, shows the female icon.
        Glide.with(mContext).load((item.getUser().getGender() == User.UserGender.MALE ? R.drawable.ic_male : R.drawable.ic_female)).centerCrop().into(viewHolder.ivGender);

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
        public ImageView ivAvatar;
        @Bind(R.id.ivGender)
        public ImageView ivGender;
        @Bind(R.id.tvName)
        public TextView tvName;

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
