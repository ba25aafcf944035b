/*
 * Feeds a RecyclerView with plain strings, one row per string, inflating item_search for each row
 * and writing the string into its single text view. The adapter keeps the list it was given in the
 * constructor and changes that same list in place: setData empties and refills it, addData appends
 * to it, and both call notifyDataSetChanged so every visible row is rebound. Row taps go to an
 * optional listener set through setOnItemClickListener, together with the row's position.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyRecycleHolder> {

    private Context mContext;
    private List<String> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    /**
     * The caller's list is stored by reference, so it must be non-null and mutable, since clear
     * and addAll later run on it.
     */
    public SearchAdapter(Context context, List<String> actionBeanList){
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }
    public void setData(List<String> actionPojoList){
        actionBeanList.clear();
        // A null argument leaves the list empty instead of throwing, so setData(null) simply
        // removes every row.
        if(actionPojoList!=null){
            this.actionBeanList.addAll(actionPojoList);
        }
        notifyDataSetChanged();
    }

    public void addData(List<String> actionPojoList){
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public List<String> getData(){
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        // A null entry skips binding entirely, so the holder keeps the text and click handler it
        // was last given.
        String bean = actionBeanList.get(position);
        if(bean!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            holder.tvcontent.setText(bean);
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }



    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tvcontent;

        public MyRecycleHolder(View view) {
            super(view);
            tvcontent = view.findViewById(R.id.tv_content);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }
}
