package com.quadelix.nuclearpore.util.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list that is shown newest first: add() puts an item at the top and
 * addList() appends an older page. The older flag tells whether the rows come from the cache.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected List<T> objectsList;
    private boolean older;

    public BaseListAdapter(Context context, List<T> objectsList) {
        this.context = context;
        this.objectsList = objectsList;
    }

    public T getItem(int position) {
        return objectsList.get(position);
    }

    @Override
    public int getItemCount() {
        return objectsList.size();
    }

    public void add(T item) {
        objectsList.add(0, item);
        notifyDataSetChanged();
    }

    public void addList(List<T> items) {
        objectsList.addAll(items);
        notifyDataSetChanged();
    }

    public void setDataInfo(boolean older) {
        this.older = older;
    }

    public boolean isOlder() {
        return older;
    }
}
