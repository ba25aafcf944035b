/*
 * Binds XiaoJUchangBean items to rows with a cover image, title, optional play count and episode
 * count, and forwards taps by position to an optional listener. setData and addData edit the
 * constructor's list in place and then rebind every row. The play count and the label beside it
 * are shown or hidden per item, depending on whether the item has any plays.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.XiaoJUchangBean;

import java.util.List;

public class XiaojucListAdapter extends RecyclerView.Adapter<XiaojucListAdapter.MyRecycleHolder> {
    private List<XiaoJUchangBean> actionBeanList;
    private Context mContext;
    /**
     * Layout inflated for every row; the constructor assigns the same value again.
     */
    private int layoutid = R.layout.item_xjc_adapter;

    public XiaojucListAdapter(Context mContext, List<XiaoJUchangBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
        this.layoutid = R.layout.item_xjc_adapter;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void setData(List<XiaoJUchangBean> data) {
        // Clears first, so passing the list returned by getData empties it; data must be non-null.
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param data
     */
    public void addData(List<XiaoJUchangBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取全部数据
     *
     * @return
     */
    public List<XiaoJUchangBean> getData() {
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutid, viewGroup, false);
        return new MyRecycleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        final XiaoJUchangBean xiaojuchang = actionBeanList.get(position);
        if (xiaojuchang != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item事件
                @Override
                public void onClick(View v) {

                    // The position is fixed at bind time; the listener reads the item itself, e.g.
                    // via getData().get(position).
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }


                }
            });
            // The image loads asynchronously through Glide, scoped to the constructor's context.
            Glide.with(mContext).load(xiaojuchang.getImgUrl()).into(holder.iv_zhuanti_img);
            holder.tv_zhuanti_title.setText(xiaojuchang.getName());
            // A zero count hides both the number and the label beside it: getSumPlays() of 0 shows
            // neither, while 1200 shows "1200".
            if (xiaojuchang.getSumPlays() == 0) {
                holder.tv_play_num.setVisibility(View.GONE);
                holder.tv_bf.setVisibility(View.GONE);
            } else {
                // recycled holders may have been hidden for an item without plays
                holder.tv_play_num.setVisibility(View.VISIBLE);
                holder.tv_bf.setVisibility(View.VISIBLE);
                // Appending "" turns the number into text, so the CharSequence setText is used
                // instead of the overload that treats an int as a resource id.
                holder.tv_play_num.setText(xiaojuchang.getSumPlays() + "");
            }
            // The episode count is wrapped in text, e.g. getPieceNumber() of 12 gives "共12集".
            holder.tv_number.setText("共" + xiaojuchang.getPieceNumber() + "集");
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_zhuanti_img;
        public final TextView tv_zhuanti_title;
        public final TextView tv_zhuanti_describe;
        public final TextView tv_play_num;
        public final TextView tv_bf;

        public final TextView tv_number;

        public MyRecycleHolder(View view) {
            super(view);
            iv_zhuanti_img = view.findViewById(R.id.iv_zhuanti_img);
            tv_zhuanti_title = view.findViewById(R.id.tv_zhuanti_title);
            tv_zhuanti_describe = view.findViewById(R.id.tv_zhuanti_describe);
            tv_play_num = view.findViewById(R.id.tv_play_num);
            tv_bf = view.findViewById(R.id.tv_bf);

            tv_number = view.findViewById(R.id.tv_number);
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
