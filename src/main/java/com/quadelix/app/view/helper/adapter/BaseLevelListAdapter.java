/*
 * Keeps a list of Sparkd items behind a RecyclerView adapter and lets subclasses edit it by id.
 * Removal and add-or-replace both match on getId() and send the matching item notification, so the
 * view stays in step with the list.
 */
package com.quadelix.app.view.helper.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.quadelix.app.model.Sparkd;

import java.util.List;

public abstract class BaseLevelListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected List<Sparkd> mList;
    protected Context mContext;


    public BaseLevelListAdapter(List<Sparkd> sparkdList, Context context){
        mList = sparkdList;
        mContext = context;
    }

    public void removeSparkd(Sparkd sparkd){
        for(int i = 0, size = mList.size(); i < size; i++) {
            if (mList.get(i).getId().equals(sparkd.getId())) {
                mList.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    public void addOrUpdateSparkd(Sparkd sparkd){
        // Check for existing
        for(int i = 0, size = mList.size(); i < size; i++) {
            if (mList.get(i).getId().equals(sparkd.getId())) {
                mList.set(i,sparkd);
                notifyItemChanged(i);
                return;
            }
        }
        // Add New
        mList.add(sparkd);
        // A new item goes at the end, so it is announced at size minus one; for example, 3 items
        // become 4 and position 3 is inserted.
        notifyItemInserted(mList.size() - 1);
    }

}
