/*
 * Lists VIP purchase options, each row showing its name, discounted price and struck-through
 * original price, with one row drawn as selected. The selected index lives in the adapter:
 * setRefreshposition changes it and rebinds every row, and onBindViewHolder compares each position
 * against it to pick the background. Taps are only forwarded by position to an optional listener,
 * so the highlight moves only when the caller calls setRefreshposition.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.VipItemBean;

import java.util.List;

public class VipitemAdapter extends RecyclerView.Adapter<VipitemAdapter.MyRecycleHolder> {
    private List<VipItemBean> actionBeanList;
    private Context mContext;
    /**
     * Position of the highlighted row; it starts at 0, so the first row shows as selected before
     * any call. It is not adjusted by setData or addData, so an index past the end highlights
     * nothing.
     */
    private int index = 0;

    public VipitemAdapter(Context mContext, List<VipItemBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    public void setRefreshposition(int position) {
        index = position;
        // Rebinds all rows because both the old and the new highlighted rows need new backgrounds;
        // moving from 0 to 2 redraws row 0 with the default image and row 2 with the selected one.
        notifyDataSetChanged();
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void setData(List<VipItemBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addData(List<VipItemBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取全部数据
     *
     * @return
     */
    public List<VipItemBean> getData() {
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_vip_adapter, viewGroup, false);
        return new MyRecycleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        final VipItemBean vipItem = actionBeanList.get(position);
        if (vipItem != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item事件
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

            holder.tv_time.setText(vipItem.getName());
            holder.tv_price.setText(vipItem.getPreferentialPrice());
            holder.tv_original_price.setText(vipItem.getPrice());
            // Sets the paint flags to strike-through so the original price appears crossed out
            // beside the discounted price.
            holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Both branches set a background, so a holder reused from the highlighted row loses
            // the selected image.
            if (position == index) {
                holder.ll_room.setBackground(mContext.getResources().getDrawable(R.mipmap.item_vip_bg_select));
            } else {
                holder.ll_room.setBackground(mContext.getResources().getDrawable(R.mipmap.item_vip_bg_def));
            }

        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tv_time;
        public final TextView tv_price;
        public final TextView tv_original_price;
        public final LinearLayout ll_room;

        public MyRecycleHolder(View view) {
            super(view);
            tv_time = view.findViewById(R.id.tv_time);
            tv_price = view.findViewById(R.id.tv_price);
            tv_original_price = view.findViewById(R.id.tv_original_price);
            ll_room = view.findViewById(R.id.ll_room);

        }
    }

    private OnItemClickListener onItemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //暴露设置监听的方法
    public void setOnItemClickListener(OnItemClickListener onItemclick) {
        this.onItemClickListener = onItemclick;
    }
}
