/*
 * Lists HotsBean search terms in a RecyclerView, one item_hots row showing each entry's search
 * text. The adapter shares the list passed to its constructor. setData refills that list in place
 * and rebinds all rows, and getData returns it. Each bound row forwards its view and position to
 * the OnItemClickListener set on the adapter.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.HotsBean;

import java.util.List;

public class HotsAdapter extends RecyclerView.Adapter<HotsAdapter.MyRecycleHolder> {
    /**
     * Kept by reference, so setData's clear and refill also change the caller's list.
     */
    private List<HotsBean> actionBeanList;
    private Context mContext;

    public HotsAdapter(Context context, List<HotsBean> actionBeanList) {
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Clears, then copies, so data must be non-null. Passing getData's own list ends with an empty
     * list.
     */
    public void setData(List<HotsBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<HotsBean> getData() {
        return actionBeanList;
    }

    @NonNull
    @Override
    public MyRecycleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_hots, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecycleHolder myRecycleHolder, final int position) {
        HotsBean hotsBean = actionBeanList.get(position);
        // Null entries are counted but skipped, so their rows keep the recycled holder's previous
        // text and listener.
        if (hotsBean == null) {
            return;
        }
        // Reads the same entry as hotsBean.
        myRecycleHolder.tv_hot.setText(actionBeanList.get(position).getSearchText());
        myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called directly, so setOnItemClickListener must have been called
                // before any row can be clicked.
                onItemClickListener.onItemClick(v, position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Includes null entries, which occupy a row even though they are not bound.
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tv_hot;

        public MyRecycleHolder(@NonNull View view) {
            super(view);
            tv_hot = view.findViewById(R.id.tv_hot);
        }
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
