/*
 * Draws a seat map whose cell look and tap behaviour depend on each seat's status code. Status 1
 * shows the serial number on white and forwards taps, and status 2 shows it on light grey and
 * answers taps with a short toast instead of the listener. Status 3 swaps the text for an image
 * and forwards taps, and any other status only sets the text to "无". As in the other adapters,
 * setData and addData change the list given to the constructor and rebind every row.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.SeatListentity;
import com.velbenor.app.velbenor.view.RadiusTextView;

import java.util.List;

public class WeiAdapter extends RecyclerView.Adapter<WeiAdapter.MyRecycleHolder> {
    private List<SeatListentity> actionBeanList;
    private Context mContext;

    public WeiAdapter(Context mContext, List<SeatListentity> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void setData(List<SeatListentity> data) {
        actionBeanList.clear();
        // A null list just empties the map; addData has no null guard.
        if (data != null) {
            actionBeanList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addData(List<SeatListentity> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取全部数据
     *
     * @return
     */
    public List<SeatListentity> getData() {
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wei_adapter, viewGroup, false);
        return new MyRecycleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        final SeatListentity seat = actionBeanList.get(position);
        if (seat != null) {

            // Each branch installs its own click listener, which replaces the one from an earlier
            // bind, so a holder reused for a seat of another status gets the matching tap
            // behaviour.
            if (seat.getStatus() == 1) {
                holder.iv_wei.setVisibility(View.GONE);
                holder.tv_wei.setVisibility(View.VISIBLE);
                holder.tv_wei.setText(seat.getSerialNumber());
                // The colour is applied through the RadiusTextView delegate; white here against
                // the grey used for status 2 is what tells the two text states apart.
                holder.tv_wei.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.white));

                holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item事件
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // The listener gets the position captured at bind time and must look
                            // up the seat itself, e.g. through getData().get(position).
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            } else if (seat.getStatus() == 2) {
                //不可用
                holder.iv_wei.setVisibility(View.GONE);
                holder.tv_wei.setVisibility(View.VISIBLE);
                holder.tv_wei.setText(seat.getSerialNumber());
                holder.tv_wei.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.color_EAEAEA));

                // Taps on these seats never reach onItemClickListener; the toast is the only
                // response.
                holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item事件
                    @Override
                    public void onClick(View v) {
                        ToastUtils.showShort("当前座位不可选择");


                    }
                });
            } else if (seat.getStatus() == 3) {
                // The image replaces the serial number, yet taps still reach the listener with
                // this position, as for status 1.
                holder.iv_wei.setVisibility(View.VISIBLE);
                holder.tv_wei.setVisibility(View.GONE);

                holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item事件
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    }
                });
            } else {
                holder.tv_wei.setText("无");
            }
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final RadiusTextView tv_wei;
        public final ImageView iv_wei;

        public MyRecycleHolder(View view) {
            super(view);
            tv_wei = view.findViewById(R.id.tv_wei);
            iv_wei = view.findViewById(R.id.iv_wei);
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
