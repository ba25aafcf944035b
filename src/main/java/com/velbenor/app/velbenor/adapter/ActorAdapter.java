/*
 * Binds a list of TreeBean items to rows that each draw one item in a TreeNodeView, and shows an
 * extra text view only on the row at position 2. The adapter keeps and changes the list given to
 * its constructor, and reports row clicks with their position to an optional listener.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.TreeBean;
import com.velbenor.app.velbenor.widget.TreeNodeView;

import java.util.List;

public class ActorAdapter extends RecyclerView.Adapter<ActorAdapter.MyRecycleHolder> {
    private Context mContext;
    private List<TreeBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    public ActorAdapter(Context mContext, List<TreeBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Empties the held list and copies the new items into it; a null argument leaves it empty.
     * Passing the list from getData clears it before the copy, so it also ends up empty.
     */
    public void setData(List<TreeBean> actionBeanList) {
        this.actionBeanList.clear();
        if (actionBeanList != null)
            this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    /**
     * Appends without a null check; List.addAll throws NullPointerException for a null argument.
     */
    public void addData(List<TreeBean> actionBeanList) {
        this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    public List<TreeBean> getData() {
        return this.actionBeanList;
    }

    @Override
    public ActorAdapter.MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor, parent, false);
        return new ActorAdapter.MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActorAdapter.MyRecycleHolder holder, final int position) {
        TreeBean actionbean = actionBeanList.get(position);
        if (actionbean != null) {
            // Both branches set visibility because holders are recycled; without the else, a
            // holder last bound at position 2 would keep the text shown on other rows.
            if (position == 2) {
                holder.tvcontent.setVisibility(View.VISIBLE);
            } else {
                holder.tvcontent.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is captured at bind time; notifyDataSetChanged rebinds every
                        // row, so it stays current after setData or addData.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.treeNodeView.setData(actionbean);


        }

    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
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
