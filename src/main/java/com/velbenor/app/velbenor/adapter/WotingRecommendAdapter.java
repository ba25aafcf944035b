/*
 * Shows AlbumBean items as rows with a cover image, title, short introduction, play count and
 * episode total, and sends row taps to an optional listener. The constructor that is called fixes
 * which of two row layouts is used, and every row then uses that layout. As in the other adapters
 * here, setData and addData change the caller's list in place and redraw all rows, and getData
 * returns that same list.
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
import com.velbenor.app.velbenor.bean.AlbumBean;

import java.util.List;

public class WotingRecommendAdapter extends RecyclerView.Adapter<WotingRecommendAdapter.MyRecycleHolder> {

    /**
     * Layout resource for every row; it is set only in a constructor and read by
     * onCreateViewHolder, so all rows match.
     */
    private int layoutid;
    private List<AlbumBean> actionBeanList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public WotingRecommendAdapter(Context mContext, List<AlbumBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
        // The two-argument form uses the standard recommendation row layout.
        layoutid = R.layout.item_woting_tuijian;

    }

    // The int argument only selects the "more" layout; its value is not used.
    public WotingRecommendAdapter(Context mContext, List<AlbumBean> actionBeanList, int type) {
        // The holder looks up the same five view IDs in either layout, so both layouts must define
        // them.
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
        layoutid = R.layout.item_woting_tuijian_more;
    }


    public void setData(List<AlbumBean> actionBeanList) {
        // Replaces the contents with the given items; the list object itself stays the same.
        this.actionBeanList.clear();
        this.actionBeanList.addAll(actionBeanList);
        notifyDataSetChanged();
    }

    /**
     * 分页加载
     *
     * @param actionBeanList
     */
    public void addData(List<AlbumBean> actionBeanList) {
        // Appends a page, then tells RecyclerView that every row changed.
        this.actionBeanList.addAll(actionBeanList);
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     *
     * @return
     */
    public List<AlbumBean> getData() {
        return this.actionBeanList;
    }


    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType is unused; layoutid alone decides which view is inflated.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(layoutid, viewGroup, false);
        return new MyRecycleHolder(v);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder viewHolder, final int position) {

        AlbumBean actionBean = actionBeanList.get(position);
        if (actionBean == null) {
            return;
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap with no listener set is dropped.
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });


        // Glide loads the cover asynchronously and ties the load to mContext's lifecycle.
        Glide.with(mContext).load(actionBean.getImgUrl()).into(viewHolder.iv_zhuanti_img);
        viewHolder.tv_zhuanti_describe.setText(actionBean.getShortIntroduction());
        viewHolder.tv_zhuanti_title.setText(actionBean.getName());
        // Joining with an empty string hands setText a String, so the play count shows as text; a
        // bare int would select the overload that treats it as a string resource ID.
        viewHolder.tv_play_num.setText("" + actionBean.getPlayNum());
        // The total is wrapped as 共N集, so a programNum of 12 shows 共12集.
        viewHolder.tv_number.setText("共" + actionBean.getProgramNum() + "集");

    }

    @Override
    public int getItemCount() {
        return this.actionBeanList.size();
    }


    public static class MyRecycleHolder extends RecyclerView.ViewHolder {


        public final TextView tv_zhuanti_title;
        public final TextView tv_zhuanti_describe;
        public final ImageView iv_zhuanti_img;
        public final TextView tv_play_num;
        public final TextView tv_number;


        public MyRecycleHolder(View view) {
            super(view);

            // Each of the five IDs is looked up once per holder, not once per bind.
            iv_zhuanti_img = view.findViewById(R.id.iv_zhuanti_img);
            tv_zhuanti_title = view.findViewById(R.id.tv_zhuanti_title);
            tv_zhuanti_describe = view.findViewById(R.id.tv_zhuanti_describe);
            tv_play_num = view.findViewById(R.id.tv_play_num);
            tv_number = view.findViewById(R.id.tv_number);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }
}
