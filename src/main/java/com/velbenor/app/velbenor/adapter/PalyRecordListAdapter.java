/*
 * Shows a list of ProgramBean entries as rows with a title and an actor line, and reports row taps
 * to one optional listener. The adapter keeps the caller's list rather than a copy, so setData,
 * addData and getData all work on that same list. Every change ends with notifyDataSetChanged, so
 * RecyclerView rebinds all visible rows through onBindViewHolder.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ProgramBean;

import java.util.List;

public class PalyRecordListAdapter extends RecyclerView.Adapter<PalyRecordListAdapter.MyRecycleHolder> {
    private List<ProgramBean> actionBeanList;
    private Context mContext;
    /**
     * Row layout inflated by onCreateViewHolder; the constructor assigns the same value again.
     */
    private int layoutid = R.layout.item_palyrecord_adapter;

    public PalyRecordListAdapter(Context mContext, List<ProgramBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
        this.layoutid = R.layout.item_palyrecord_adapter;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void setData(List<ProgramBean> data) {
        // Clears and refills the list passed to the constructor, so the caller's list changes too;
        // passing the list returned by getData would empty it before the copy.
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addData(List<ProgramBean> data) {
        // Appends after the current rows; data must be non-null because addAll rejects null.
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取全部数据
     *
     * @return
     */
    public List<ProgramBean> getData() {
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutid, viewGroup, false);
        return new MyRecycleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        final ProgramBean programBean = actionBeanList.get(position);
        if (programBean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item事件
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is the one captured when the row was bound; taps are
                        // dropped until setOnItemClickListener supplies a listener.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.tv_title.setText(programBean.getName());
            holder.tv_name.setText(programBean.getActor());

        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tv_name;
        public final TextView tv_title;

        public MyRecycleHolder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }

    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //暴露设置监听的方法
    public void setOnItemClickListener(OnItemClickListener onItemclick) {
        // Replaces any earlier listener; passing null makes row taps do nothing again.
        this.onItemClickListener = onItemclick;
    }
}
