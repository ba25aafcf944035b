/*
 * Shows TickRoomNewsBean entries in a RecyclerView with item_more_news rows. Each row holds a
 * title, an audit time, a hit count and an image loaded with Glide. The list handed to the
 * constructor is kept by reference and mutated in place by setData (clear then refill) and addData
 * (append), each followed by notifyDataSetChanged. Taps on a row are passed with its position to
 * an optional listener registered through setOnItemClickListener.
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
import com.velbenor.app.velbenor.bean.TickRoomNewsBean;

import java.util.List;

public class TicketRoomNewsAdapter extends RecyclerView.Adapter<TicketRoomNewsAdapter.MyRecycleHolder> {

    private Context mContext;
    private List<TickRoomNewsBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    /**
     * The list is kept by reference and must be non-null and mutable because later calls clear it
     * and add to it.
     */
    public TicketRoomNewsAdapter(Context context, List<TickRoomNewsBean> actionBeanList){
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }
    /**
     * A null argument is not guarded: addAll(null) throws after the existing rows have been
     * cleared.
     */
    public void setData(List<TickRoomNewsBean> actionPojoList){
        actionBeanList.clear();
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public void addData(List<TickRoomNewsBean> actionPojoList){
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public List<TickRoomNewsBean> getData(){
        return actionBeanList;
    }
    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_news, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        // A null entry leaves the recycled holder showing its previous content and click handler.
        TickRoomNewsBean bean = actionBeanList.get(position);
        if(bean!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            holder.tv_title.setText(bean.getTitle());
            holder.tv_time.setText(bean.getAuditTime());
            // Concatenating with an empty string converts the hit count to text. For example, 57
            // shows as "57" rather than being read as a resource id.
            holder.tv_hit.setText(bean.getHits()+"");
            // Glide binds the load to mContext and cancels any earlier load still pending on the
            // recycled ImageView.
            Glide.with(mContext).load(bean.getImgUrl()).into(holder.iv_avator);
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }



    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_avator;
        public final TextView tv_title;
        public final TextView tv_time;
        public final TextView tv_hit;

        public MyRecycleHolder(View view) {
            super(view);
            // The child views are looked up once per inflated row and cached here, so binding does
            // not search the view tree again.
            iv_avator = view.findViewById(R.id.iv_avator);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_hit = view.findViewById(R.id.tv_hit);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }
}
