/*
 * Binds ClassItem entries to single-text item_class_item rows, each showing the catalog name and
 * the title joined by " : ". It holds and changes the list passed to its constructor, and hands
 * row clicks with their position to an optional listener.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ClassItem;

import java.util.List;

public class ClassItemAdapter extends RecyclerView.Adapter<ClassItemAdapter.MyRecycleHolder> {
    private Context mContext;
    private List<ClassItem> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    public ClassItemAdapter(Context mContext, List<ClassItem> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Clears, then refills the held list; null leaves it empty. Passing the list from getData
     * empties it, because it is cleared before copying.
     */
    public void setData(List<ClassItem> actionBeanList) {
        this.actionBeanList.clear();
        if (actionBeanList != null)
            this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    /**
     * Appends to the held list and refreshes every row; a null argument throws
     * NullPointerException from addAll.
     */
    public void addData(List<ClassItem> actionBeanList) {
        this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    public List<ClassItem> getData() {
        return this.actionBeanList;
    }

    @Override
    public ClassItemAdapter.MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_item, parent, false);
        return new ClassItemAdapter.MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClassItemAdapter.MyRecycleHolder holder, final int position) {
        ClassItem actionbean = actionBeanList.get(position);
        // A null entry leaves the recycled row showing whatever it was last bound to.
        if (actionbean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // For catalog "Unit 1" and title "Intro" this shows "Unit 1 : Intro"; a null name or
            // title appears as the text "null".
            holder.tvname.setText(actionbean.getCatalogName() + " : " + actionbean.getTitle() );

        }

    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {

        public final TextView tvname;

        public MyRecycleHolder(View view) {
            super(view);
            tvname = view.findViewById(R.id.tv_name);
        }
    }

    /**
     * 设置条目监听器
     */
    public void setOnItemClickListener(ClassItemAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
