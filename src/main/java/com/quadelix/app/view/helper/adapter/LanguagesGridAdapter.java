/*
 * Shows the chosen languages as a grid of rounded tiles followed by one extra "add language" tile.
 * getItemCount reports one more than the list size, and onBindViewHolder uses the position to tell
 * the two kinds apart. Positions inside the list get a gray tile with the language name, and the
 * last position gets a bordered tile with a plus icon and the add label. Both kinds share one
 * layout and ViewHolderItem, so each bind sets the background, text size and icon visibility
 * explicitly, undoing whatever a recycled holder showed before. Every tap goes to
 * OnItemClickListener with its position.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quadelix.app.R;
import com.quadelix.app.model.Language;

import java.util.List;

public class LanguagesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The position equals the list size for the add tile; smaller positions index the language
     * list.
     */
    public interface OnItemClickListener {
        void onClickItemLanguage(View item, int position);
    }

    public static class ViewHolderItem extends RecyclerView.ViewHolder {

        @Bind(R.id.tvTitle)
        public TextView tvTitle;
        @Bind(R.id.ivPre)
        public ImageView ivPre;
        @Bind(R.id.llContent)
        public LinearLayout llContent;

        public ViewHolderItem(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private static final String TAG = LanguagesGridAdapter.class.getSimpleName();

    private List<Language> mLanguages;

    private Context mContext;

    private final OnItemClickListener mListener;

    public LanguagesGridAdapter(Context context,
                                OnItemClickListener listener,
                                List<Language> languages) {
        mContext = context;
        mListener = listener;
        mLanguages = languages;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.
                from(parent.getContext())
                        .inflate(R.layout.item_welcome_language, parent, false);

        return new ViewHolderItem(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder " + position);
        final ViewHolderItem viewHolderItem = (ViewHolderItem) holder;
        Log.d(TAG, "position "+position);
        //last item is "add"
        if(position < mLanguages.size()){

            // Hides the icon that an add tile may have left showing in this recycled holder.
            viewHolderItem.llContent.setBackgroundResource(R.drawable.rounded_gray_50);

            viewHolderItem.tvTitle.setText(mLanguages.get(position).getName()) ;

            viewHolderItem.ivPre.setVisibility(View.GONE);
            viewHolderItem.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_xs));

        } else {

            // Reached only when position equals the size, e.g. position 3 with three languages.
            viewHolderItem.llContent.setBackgroundResource(R.drawable.rounded_border);
            viewHolderItem.tvTitle.setText(mContext.getString(R.string.label_add_language));
            viewHolderItem.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.text_xxs));
            viewHolderItem.ivPre.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(R.drawable.ic_add_xs).into(viewHolderItem.ivPre);

        }

        // The position is captured at bind time, and the listener receives it as it was then.
        viewHolderItem.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                mListener.onClickItemLanguage(view, position);

            }
        });
    }

    /**
     * With an empty list this returns 1, so the grid still shows the add tile alone.
     */
    @Override
    public int getItemCount() {
        //one is "add"
        return mLanguages.size() + 1;
    }

    /**
     * Only swaps the reference. getItemCount and later binds read the new list from the next
     * layout pass or notify onward.
     */
    public void setLanguages(List<Language> languages){
        mLanguages = languages;
    }

}
