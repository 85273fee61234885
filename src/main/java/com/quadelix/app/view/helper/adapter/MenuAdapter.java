/*
 * Builds a navigation drawer list. Position 0 is a header with the session user's avatars and
 * first name, and each later position shows one entry of the menu_titles and menu_icons arrays.
 * Body position p reads index p minus 1 from both arrays, so the row count is the title count plus
 * one and the two arrays must stay in the same order. Every tap, header or body, goes to one
 * listener with the bound adapter position.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quadelix.app.R;
import com.quadelix.app.model.User;
import com.quadelix.app.util.SessionManager;
import com.quadelix.app.view.helper.CircleTransform;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log cat tag
     */
    private static final String TAG = MenuAdapter.class.getSimpleName();

    /**
     * Left icons
     */
    private final TypedArray mIcons;
    /**
     * Left texts
     */
    private final String[] mTitles;
    /**
     * On click from parent
     */
    private OnDrawerItemClickListener mListener;
    /**
     * Session Manager
     */
    private final SessionManager mSessionManager;
    /**
     * Context
     */
    private Context mContext;

    /**
     * View types
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_BODY = 2;
    private static final int ITEMS_COUNT = 5;

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header and every other position is a body row. onBindViewHolder calls
        // this too, so both methods agree on the split.
        int viewType;
        switch (position) {
            case 0:
                viewType = VIEW_TYPE_HEADER;
                break;
            default:
                viewType = VIEW_TYPE_BODY;
                break;
        }
        return viewType;
    }

    /**
     * Constructor
     *
     * @param listener
     */
    public MenuAdapter(OnDrawerItemClickListener listener, Context context) {
        // Titles are copied out once. Icons stay in a TypedArray so their resource ids can be read
        // per row at bind time.
        mTitles = context.getResources().getStringArray(R.array.menu_titles);
        mIcons = context.getResources().obtainTypedArray(R.array.menu_icons);
        mListener = listener;
        mSessionManager = SessionManager.getInstance();
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View v;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                v = vi.inflate(R.layout.header_navview, parent, false);
                holder = new ViewHolderHeader(v);
                break;
            default:
                v = vi.inflate(R.layout.item_menu, parent, false);
                holder = new ViewHolderBody(v);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                ViewHolderHeader viewHolder = (ViewHolderHeader) holder;
                // The user is read from the SessionManager singleton on every bind, so a user
                // changed in the session appears after the next rebind. It must be non-null here,
                // since its getters are called directly.
                User me = SessionManager.getInstance().getUser();

                Glide.with(mContext).load(me.getAvatar()).centerCrop().transform(new CircleTransform(mContext)).into(viewHolder.ivAvatar);
                // The square public avatar is requested at the drawer width in both dimensions,
                // truncated to whole pixels. ivAvatar gets the full avatar clipped to a circle.
                Glide.with(mContext).load(me.getPublicAvatarForSize((int) mContext.getResources().getDimension(R.dimen.menu_drawer_width)
                        , (int) mContext.getResources().getDimension(R.dimen.menu_drawer_width))).centerCrop().into(viewHolder.ivAvatarSquare);

                viewHolder.tvName.setText(me.getFirstName());
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time; for the header it is always 0.
                        mListener.onClickItemMenuDrawer(view, position);
                    }
                });

                break;
            case VIEW_TYPE_BODY:
                ViewHolderBody viewHolderBody = (ViewHolderBody) holder;
                // With titles A, B, C, adapter position 2 shows title B and the second icon.
                // getResourceId yields -1 when that icon entry holds no resource.
                Glide.with(mContext).load(mIcons.getResourceId(position - 1, -1)).centerCrop().into(viewHolderBody.ivIcon);
                viewHolderBody.tvTitle.setText(mTitles[position - 1]);
                viewHolderBody.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener gets the adapter position, not the array index, so the
                        // first title arrives as 1.
                        mListener.onClickItemMenuDrawer(view, position);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // One extra row is added for the header; for example, five titles give six rows.
        return mTitles.length + 1;
    }

    /**
     * Update adapter
     */
    public void updateAdapter() {
        // A Handler built without a Looper binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread. Posting defers the refresh until the
        // code currently running on that thread returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * ViewHolderBody
     */
    public static class ViewHolderBody extends RecyclerView.ViewHolder {

        @Bind(R.id.ivIcon)
        public ImageView ivIcon;

        @Bind(R.id.tvTitle)
        public TextView tvTitle;

        public ViewHolderBody(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * ViewHolderHeader
     */
    public static class ViewHolderHeader extends RecyclerView.ViewHolder {
        @Bind(R.id.ivAvatar)
        ImageView ivAvatar;
        @Bind(R.id.ivAvatarSquare)
        ImageView ivAvatarSquare;
        @Bind(R.id.tvName)
        TextView tvName;
        @Bind(R.id.rlContentMenuHeader)
        View view;

        public ViewHolderHeader(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * On drawer item click callback
     */
    public interface OnDrawerItemClickListener extends CompoundButton.OnCheckedChangeListener {
        /**
         * Implementers also inherit onCheckedChanged from CompoundButton.OnCheckedChangeListener,
         * which this adapter never calls. position is 0 for the header and n for the nth title.
         */
        void onClickItemMenuDrawer(View v, int position);
    }
}
