/*
 * Shows rows with an image and a name, and forwards row taps by position to an optional listener.
 * The data methods change the list handed to the constructor in place and then rebind all rows
 * with notifyDataSetChanged, so the caller's list and the screen stay in step.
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

public class WotingXiaojuchangAdapter extends RecyclerView.Adapter<WotingXiaojuchangAdapter.MyRecycleHolder> {
    private List<XiaoJUchangBean> actionBeanList;
    private Context mContext;

    public WotingXiaojuchangAdapter(Context mContext, List<XiaoJUchangBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void setData(List<XiaoJUchangBean> data) {
        // Clears before copying, so data must be a different list from the one held here, since
        // passing getData() would leave it empty. It must also be non-null, because addAll rejects
        // null after the clear has already run.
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
        // New items are appended after the existing ones, so the positions reported to the
        // listener for older rows do not change.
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
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_woting_xiaojuchang, viewGroup, false);
        return new MyRecycleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        final XiaoJUchangBean xiaojuchang = actionBeanList.get(position);
        if (xiaojuchang != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item事件
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setOnItemClickListener is called; the listener gets
                    // the position captured when the row was bound.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.tv_name.setText(xiaojuchang.getName());
            // Glide fetches the image asynchronously, and because the call targets the holder's
            // ImageView, a later bind of the same holder replaces the pending load.
            Glide.with(mContext).load(xiaojuchang.getImgUrl()).into(holder.iv_avator);
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_avator;
        public final TextView tv_name;
        public final TextView tv_des;

        public MyRecycleHolder(View view) {
            super(view);
            iv_avator = view.findViewById(R.id.iv_avator);
            tv_name = view.findViewById(R.id.tv_name);
            tv_des = view.findViewById(R.id.tv_des);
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
