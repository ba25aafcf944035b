/*
 * Binds ProgramBean items to item_video rows showing the name, index number, play count and
 * creation time. The type fixed at construction picks the row variant: when it equals
 * ArtistActivity.TALK, each row shows the talk label and hides the time, and otherwise the
 * reverse. Row clicks go with their position to an optional listener.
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
import com.velbenor.app.velbenor.ui.activity.ArtistActivity;

import java.util.List;

public class ArtistVideoAdapter extends RecyclerView.Adapter<ArtistVideoAdapter.MyRecycleHolder> {
    private Context mContext;
    private List<ProgramBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;
    private int type;

    public ArtistVideoAdapter(Context mContext, List<ProgramBean> actionBeanList, int type) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
        this.type = type;
    }

    /**
     * Replaces the held list contents in place. A null argument makes addAll throw
     * NullPointerException, and passing the held list itself empties it.
     */
    public void setData(List<ProgramBean> actionBeanList) {
        this.actionBeanList.clear();
        this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        ProgramBean actionbean = actionBeanList.get(position);
        if (actionbean != null) {
            // type never changes after construction, so every row takes the same branch; the time
            // text is still set below even when it is hidden.
            if (type == ArtistActivity.TALK) {
                holder.tvTalk.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.GONE);
            } else {
                holder.tvTalk.setVisibility(View.GONE);
                holder.time.setVisibility(View.VISIBLE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind time; nothing happens when no listener
                    // is set.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.tv_name.setText(actionbean.getName());
            // Concatenating with "" makes a String, so setText shows the value as text instead of
            // reading a number as a resource id.
            holder.tv_number.setText(actionbean.getIndexNumber() + "");
            // Prefixes the play count with the label 播放 ("plays"), so a count of 120 shows as
            // 播放：120.
            holder.tv_play_num.setText("播放：" + actionbean.getPlayNum());
            holder.time.setText(actionbean.getCreateTime());
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tv_number;
        public final TextView tv_name;
        public final TextView tv_play_num;
        public final TextView time;
        public final TextView tvTalk;

        public MyRecycleHolder(View view) {
            super(view);
            tv_number = view.findViewById(R.id.tv_number);
            tv_name = view.findViewById(R.id.tv_name);
            tv_play_num = view.findViewById(R.id.tv_play_num);
            time = view.findViewById(R.id.time);
            tvTalk = view.findViewById(R.id.talk);
        }
    }

    /**
     * 设置条目监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
