/*
 * Supplies endlessly repeating item_bowen rows whose only behaviour is reporting clicks, with
 * their position, to an optional listener. The string list is stored and returned by getData but
 * is never read while binding.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.widget.TreeNodeView;

import java.util.List;

public class BowenAdapter extends RecyclerView.Adapter<BowenAdapter.MyRecycleHolder> {
    private Context mContext;
    private List<String> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    public BowenAdapter(Context mContext, List<String> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    public List<String> getData() {
        return this.actionBeanList;
    }

    @Override
    public BowenAdapter.MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bowen, parent, false);
        return new BowenAdapter.MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final BowenAdapter.MyRecycleHolder holder, final int position) {
        // Binding sets only the click listener; the holder's tree view and text view stay as they
        // were inflated.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position passed on need not be a valid index into the string list, since
                    // rows are not tied to it.
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reports the largest int as the count, so the list scrolls practically without end.
        // Positions run from 0 to Integer.MAX_VALUE - 1, whatever the size of the list.
        return Integer.MAX_VALUE;
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {

        public final TreeNodeView treeNodeView;
        public final TextView tvcontent;

        public MyRecycleHolder(View view) {
            super(view);
            treeNodeView = view.findViewById(R.id.actor);
            tvcontent = view.findViewById(R.id.tv_content);
        }
    }

    /**
     * 设置条目监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
