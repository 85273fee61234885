package com.quadelix.nuclearpore.util.adapter;

import android.content.Context;

import java.util.List;

/**
 * List adapter whose rows report a click on their item to mListener.
 */
public abstract class BaseSelectableListAdapter<T> extends BaseListAdapter<T> {

    protected OnItemClickListener<T> mListener;

    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    public BaseSelectableListAdapter(Context context, List<T> objectsList) {
        super(context, objectsList);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.mListener = listener;
    }

    /**
     * Replaces every row with the given list.
     */
    public void updateList(List<T> list) {
        this.objectsList = list;
        notifyDataSetChanged();
    }
}
