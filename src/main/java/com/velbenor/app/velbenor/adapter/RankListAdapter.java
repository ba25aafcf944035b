/*
 * Shows a ranking of UserBean entries in list order, so the entry at position 0 is rank 1. Each
 * row gets a rank marker, a circle-cropped avatar, the name and a points total, and taps go to one
 * optional listener. The list passed to the constructor is shared and changed in place by setData
 * and addData, both of which rebind every row. Ranks therefore follow the order the caller
 * supplies; no sorting is done here.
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
import com.velbenor.app.velbenor.bean.UserBean;

import java.util.List;

public class RankListAdapter extends RecyclerView.Adapter<RankListAdapter.MyRecycleHolder> {
    /**
     * Must be non-null and already in rank order, since position alone decides the rank shown.
     */
    private List<UserBean> actionBeanList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public RankListAdapter(Context context, List<UserBean> beanList) {
        this.mContext = context;
        this.actionBeanList = beanList;

    }

    /**
     * Clears before copying, so passing the adapter's own list from getData() results in an empty
     * ranking.
     */
    public void setData(List<UserBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rank, parent, false);
        return new MyRecycleHolder(view);
    }

    /**
     * Appended entries continue the numbering; for example, adding 10 rows to 20 gives ranks 21 to
     * 30.
     */
    public void addData(List<UserBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<UserBean> getData() {
        return actionBeanList;
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder holder, final int position) {
        UserBean bean = actionBeanList.get(position);
        if (bean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            // The first three positions replace the number text with the ic_rank_1, ic_rank_2 or
            // ic_rank_3 image, and later positions show the number. Every branch sets the
            // visibility of both views because holders are recycled. A holder that showed an image
            // can come back at position 7 and must then hide the image and show "8".
            if (position == 0) {
                holder.tvRankNum.setVisibility(View.GONE);
                holder.ivRankNum.setVisibility(View.VISIBLE);
                holder.ivRankNum.setImageResource(R.mipmap.ic_rank_1);
            } else if (position == 1) {
                holder.tvRankNum.setVisibility(View.GONE);
                holder.ivRankNum.setVisibility(View.VISIBLE);
                holder.ivRankNum.setImageResource(R.mipmap.ic_rank_2);
            } else if (position == 2) {
                holder.tvRankNum.setVisibility(View.GONE);
                holder.ivRankNum.setVisibility(View.VISIBLE);
                holder.ivRankNum.setImageResource(R.mipmap.ic_rank_3);
            } else {
                holder.ivRankNum.setVisibility(View.GONE);
                holder.tvRankNum.setVisibility(View.VISIBLE);
                holder.tvRankNum.setText(position + 1 + "");
            }
            Glide.with(mContext).load(bean.getImgUrl()).circleCrop().into(holder.ivAvator);
            // Appends the points suffix, so 120 points shows as 120积分.
            holder.tvScore.setText(bean.getPoints() + "积分");
            holder.tvName.setText(bean.getName());
            // Sets the rank number on every row, including the first three, where the text view is
            // hidden.
            holder.tvRankNum.setText((position + 1)+"");
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }


    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tvRankNum;
        public final ImageView ivRankNum;
        public final ImageView ivAvator;
        public final TextView tvName;
        public final TextView tvScore;

        public MyRecycleHolder(View view) {
            super(view);
            tvRankNum = view.findViewById(R.id.tv_rank_num);
            tvName = view.findViewById(R.id.tv_name);
            tvScore = view.findViewById(R.id.tv_score);
            ivRankNum = view.findViewById(R.id.iv_rank_num);
            ivAvator = view.findViewById(R.id.iv_avator);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
