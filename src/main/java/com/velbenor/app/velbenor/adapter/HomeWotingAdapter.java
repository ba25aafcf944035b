/*
 * Shows AlbumBean albums in a RecyclerView using item_home_woting rows, each with name, short
 * introduction, episode count, play count and a Glide cover image. The constructor's list is kept
 * and changed in place by setData and addData, each followed by a full rebind. getData hands out
 * that same list. Row clicks go to the current OnItemClickListener, with the position the row had
 * when it was bound.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.AlbumBean;

import java.util.List;

public class HomeWotingAdapter extends RecyclerView.Adapter<HomeWotingAdapter.MyRecycleHolder> {
    /**
     * Shared with the caller. Clearing or appending here changes the caller's list too.
     */
    private List<AlbumBean> actionBeanList;
    private Context mContext;

    public HomeWotingAdapter(Context context, List<AlbumBean> actionBeanList) {
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }

    /**
     * data must not be null, because addAll is called on it directly. Passing the list from
     * getData leaves it empty, since it is cleared before being copied back.
     */
    public void setData(List<AlbumBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing albums. The full notify rebinds every row so each listener
     * captures its current position.
     */
    public void addData(List<AlbumBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<AlbumBean> getData() {
        return actionBeanList;
    }

    @NonNull
    @Override
    public MyRecycleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_woting, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecycleHolder myRecycleHolder, final int position) {
        AlbumBean albumBean = actionBeanList.get(position);
        // A null album is counted in getItemCount but left unbound, so its row shows stale
        // recycled content.
        if (albumBean == null) {
            return;
        }
        myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        myRecycleHolder.tv_woting_title.setText(albumBean.getName());
        myRecycleHolder.tv_woting_des.setText(albumBean.getShortIntroduction());
        // Wraps the episode count in fixed text, e.g. a programNum of 12 gives "共12集".
        myRecycleHolder.tv_count.setText("共" + albumBean.getProgramNum() + "集");
        // Adding an empty string makes the play count a String before it reaches setText.
        myRecycleHolder.tv_play_num.setText(albumBean.getPlayNum() + "");
        // The image request uses the adapter's stored context rather than the row view's.
        Glide.with(mContext).load(albumBean.getImgUrl())
                .into(myRecycleHolder.iv_woting_avator);
    }


    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_woting_avator;
        public final TextView tv_woting_title;
        public final TextView tv_woting_des;
        public final TextView tv_count;
        public final TextView tv_play_num;

        public MyRecycleHolder(@NonNull View view) {
            super(view);
            iv_woting_avator = view.findViewById(R.id.iv_woting_avator);
            tv_woting_title = view.findViewById(R.id.tv_woting_title);
            tv_woting_des = view.findViewById(R.id.tv_woting_des);
            tv_count = view.findViewById(R.id.tv_count);
            tv_play_num = view.findViewById(R.id.tv_play_num);
        }
    }

    private OnItemClickListener onItemClickListener = null;

    /**
     * Read at click time, so replacing it affects rows that are already bound.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
