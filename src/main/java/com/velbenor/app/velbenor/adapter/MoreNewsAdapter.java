/*
 * Shows NewsBean items in a RecyclerView using item_more_news rows, each with title, creation
 * time, hit count and a Glide-loaded image. The list given to the constructor is the adapter's own
 * storage. setData and addData change it in place and trigger a full rebind, and getData returns
 * it unchanged. Clicks on a row report its view and bound position to whichever
 * OnItemClickListener is set at that moment.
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
import com.velbenor.app.velbenor.bean.NewsBean;

import java.util.List;

public class MoreNewsAdapter extends RecyclerView.Adapter<MoreNewsAdapter.MyRecycleHolder> {
    /**
     * Not copied, so the caller and adapter share one list and see each other's changes.
     */
    private List<NewsBean> actionBeanList;
    /**
     * Passed to Glide for image loads, while inflation uses the parent's context.
     */
    private Context mContext;

    public MoreNewsAdapter(Context context, List<NewsBean> actionBeanList) {
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Must not be given null, since addAll is called on it directly. Giving it getData's list
     * leaves no items, because the list is cleared before the copy.
     */
    public void setData(List<NewsBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Appends after current items. Rebinding every row keeps each listener's captured position in
     * line with the list.
     */
    public void addData(List<NewsBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<NewsBean> getData() {
        return actionBeanList;
    }

    @NonNull
    @Override
    public MyRecycleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_more_news, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecycleHolder myRecycleHolder, final int position) {
        NewsBean newsBean = actionBeanList.get(position);
        // The null entry is still counted, so its row keeps the recycled holder's previous content
        // and click listener.
        if (newsBean == null) {
            return;
        }
        // The anonymous listener captures position at bind time, and this is valid until the list
        // changes without a notify.
        myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        myRecycleHolder.tvtitle.setText(newsBean.getTitle());
        myRecycleHolder.tvTime.setText(newsBean.getCreateTime());
        // The empty-string append produces a String, so the CharSequence form of setText is
        // chosen.
        myRecycleHolder.tvHit.setText(newsBean.getHits() + "");
        Glide.with(mContext).load(newsBean.getImgUrl())
                .into(myRecycleHolder.ivAvator);
    }


    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tvtitle;
        public final TextView tvTime;
        public final TextView tvHit;
        public final ImageView ivAvator;

        public MyRecycleHolder(@NonNull View view) {
            super(view);
            tvtitle = view.findViewById(R.id.tv_title);
            tvTime = view.findViewById(R.id.tv_time);
            tvHit = view.findViewById(R.id.tv_hit);
            ivAvator = view.findViewById(R.id.iv_avator);
        }
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Because the field is read at click time, a listener set after rows are bound still gets
        // their clicks.
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
