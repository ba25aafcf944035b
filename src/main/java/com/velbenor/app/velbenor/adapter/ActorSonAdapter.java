/*
 * Binds a list of TreeBean items to item_actor_son rows, each drawing one item in a TreeNodeView,
 * and reports row clicks with their position to an optional listener. setData and addData change
 * the same list that was passed to the constructor, and getData returns that same list.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.TreeBean;
import com.velbenor.app.velbenor.widget.TreeNodeView;

import java.util.List;

public class ActorSonAdapter extends RecyclerView.Adapter<ActorSonAdapter.MyRecycleHolder> {
    private Context mContext;
    private List<TreeBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    public ActorSonAdapter(Context mContext, List<TreeBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Clears the held list, then copies the argument in; null leaves the list empty, and passing
     * the held list itself leaves it empty too.
     */
    public void setData(List<TreeBean> actionBeanList) {
        this.actionBeanList.clear();
        if (actionBeanList != null)
            this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    public void addData(List<TreeBean> actionBeanList) {
        // There is no null check here, unlike setData; a null argument makes addAll throw
        // NullPointerException.
        this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    public List<TreeBean> getData() {
        return this.actionBeanList;
    }

    @Override
    public ActorSonAdapter.MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_actor_son, parent, false);
        return new ActorSonAdapter.MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final ActorSonAdapter.MyRecycleHolder holder, final int position) {
        TreeBean actionbean = actionBeanList.get(position);
        // A null item skips binding, so the recycled holder keeps its previous click listener and
        // tree data.
        if (actionbean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Reports the position captured when the row was bound; a click with no
                        // listener set does nothing.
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

        public MyRecycleHolder(View view) {
            super(view);
            treeNodeView = view.findViewById(R.id.actor);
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
