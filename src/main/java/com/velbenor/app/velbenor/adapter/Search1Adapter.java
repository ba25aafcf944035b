/*
 * Binds search results to rows whose layout depends on a type code set through setType. Type 3
 * shows a VIP badge instead of the play icon and episode count, while type 2 and all other values
 * show the play icon and episode count. The description line shows the artist for types 2 and 3
 * and the short introduction otherwise. Data edits go straight to the list given to the
 * constructor and then rebind all rows, and taps are forwarded by position to an optional
 * listener.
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
import com.velbenor.app.velbenor.bean.Search1Bran;

import java.util.List;

public class Search1Adapter extends RecyclerView.Adapter<Search1Adapter.MyRecycleHolder> {
    private List<Search1Bran> actionBeanList;
    private Context mContext;
    /**
     * Layout type read on every bind; it is 0 until setType is called, which selects the
     * introduction layout.
     */
    private int mtype;

    public Search1Adapter(Context mContext, List<Search1Bran> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Does not notify the adapter, so rows already on screen keep their old layout until they are
     * rebound, for example by the notifyDataSetChanged in setData.
     */
    public void setType(int type) {
        mtype = type;
    }

    /**
     * 更新数据
     *
     * @param data
     */
    public void setData(List<Search1Bran> data) {
        actionBeanList.clear();
        // A null list leaves the adapter empty instead of throwing; addData has no such guard.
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
    public void addData(List<Search1Bran> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取全部数据
     *
     * @return
     */
    public List<Search1Bran> getData() {
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_search1, viewGroup, false);
        return new MyRecycleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        final Search1Bran searchBean = actionBeanList.get(position);
        if (searchBean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {//点击item事件
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

            // Every branch sets all three visibilities, since the VIP badge depends on each item's
            // isvip value and the type can change between binds, so a reused holder must not keep
            // an earlier state. For example, type 3 with isvip 1 gives a badge, no play icon, no
            // episode count and the artist line.
            if (mtype == 3) {
                holder.iv_paly.setVisibility(View.GONE);
                if (searchBean.getIsvip() == 1) {
                    holder.iv_vip.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_vip.setVisibility(View.GONE);
                }
                holder.programNum.setVisibility(View.GONE);
                holder.shortIntroduction.setText("艺术家：" + searchBean.getActor());
            } else {
                holder.programNum.setVisibility(View.VISIBLE);
                holder.iv_paly.setVisibility(View.VISIBLE);
                holder.iv_vip.setVisibility(View.GONE);
                if (mtype == 2) {
                    holder.shortIntroduction.setText("艺术家：" + searchBean.getActor());
                } else {
                    holder.shortIntroduction.setText("简介：" + searchBean.getShortIntroduction());
                }

            }

            holder.name.setText(searchBean.getName());
            holder.playNum.setText(searchBean.getPlayNum());
            // The number is wrapped in text, e.g. programNum 8 gives "共8集"; it is set even when
            // type 3 hides the view.
            holder.programNum.setText("共" + searchBean.getProgramNum() + "集");
            // Glide loads the image asynchronously into the reused ImageView, tied to the
            // lifecycle of the context given to the constructor.
            Glide.with(mContext).load(searchBean.getImgUrl()).into(holder.imgUrl);
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView shortIntroduction;
        public final TextView name;
        public final TextView playNum;
        public final TextView programNum;
        public final ImageView imgUrl;
        public final ImageView iv_paly;
        public final ImageView iv_vip;


        public MyRecycleHolder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_zhuanti_title);
            shortIntroduction = view.findViewById(R.id.tv_zhuanti_describe);
            playNum = view.findViewById(R.id.tv_play_num);
            programNum = view.findViewById(R.id.tv_number);
            imgUrl = view.findViewById(R.id.iv_zhuanti_img);
            iv_paly = view.findViewById(R.id.iv_paly);
            iv_vip = view.findViewById(R.id.iv_vip);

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
