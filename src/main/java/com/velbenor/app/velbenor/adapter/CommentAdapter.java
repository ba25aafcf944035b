/*
 * Binds CommentBean comments to item_comments rows showing the comment text, time, user name and a
 * round-cropped avatar loaded with Glide. It keeps and changes the list passed to its constructor,
 * and reports row clicks with their position to an optional listener.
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
import com.velbenor.app.velbenor.bean.CommentBean;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyRecycleHolder> {
    private Context mContext;
    private List<CommentBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    public CommentAdapter(Context mContext, List<CommentBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Clears the held list and copies the argument in. A null argument throws NullPointerException
     * from addAll, and the list from getData would be emptied before the copy.
     */
    public void setData(List<CommentBean> actionBeanList) {
        this.actionBeanList.clear();
        this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    /**
     * Appends and then refreshes all rows, not only the new range.
     */
    public void addData(List<CommentBean> actionBeanList) {
        this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    public List<CommentBean> getData() {
        return this.actionBeanList;
    }


    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        CommentBean actionbean = actionBeanList.get(position);
        // A null comment leaves the recycled row as it was last bound, including its click
        // listener.
        if (actionbean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The position is the one captured when this row was bound.
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

            // The content, time and name are shown as the getters return them, with no formatting
            // here.
            holder.tv_content.setText(actionbean.getContent());
            holder.tv_time.setText(actionbean.getCreateTime());
            holder.tv_name.setText(actionbean.getUserName());

            // circleCrop crops the image to a circle before it is shown; the request follows the
            // lifecycle of mContext.
            Glide.with(mContext).load(actionbean.getUserPhotoUrl()).circleCrop().into(holder.iv_avator);
        }

    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {

        public final TextView tv_time;
        public final TextView tv_name;
        public final ImageView iv_avator;
        public final TextView tv_content;

        public MyRecycleHolder(View view) {
            super(view);

            iv_avator = view.findViewById(R.id.iv_avator);
            tv_name = view.findViewById(R.id.tv_name);
            tv_time = view.findViewById(R.id.tv_time);
            tv_content = view.findViewById(R.id.tv_content);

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
