/*
 * Shows FocusBean entries as rows with a name and a Glide-loaded image, and forwards row taps to
 * one listener. It works on the list passed to its constructor: setData replaces the list's
 * contents and addData appends, and both rebind all rows with notifyDataSetChanged.
 * onCreateViewHolder inflates item_focus, and MyRecycleHolder looks up the two views once per
 * created row.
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
import com.velbenor.app.velbenor.bean.FocusBean;

import java.util.List;

public class MyFocusAdapter extends RecyclerView.Adapter<MyFocusAdapter.MyRecycleHolder> {
    /**
     * Shared with the caller by reference; it must not be null, since getItemCount reads its size.
     */
    private List<FocusBean> actionBeanList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public MyFocusAdapter(Context context, List<FocusBean> beanList) {
        this.mContext = context;
        this.actionBeanList = beanList;

    }

    /**
     * Clearing first means that a call with this same list object, for example the one from
     * getData(), leaves it empty.
     */
    public void setData(List<FocusBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<FocusBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<FocusBean> getData() {
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder holder, final int position) {
        FocusBean bean = actionBeanList.get(position);
        if (bean != null) {
            // The listener receives the bind-time position. notifyDataSetChanged runs on every
            // data change, which keeps that position matched to the list. Taps do nothing until
            // setOnItemClickListener is called.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.tvName.setText(bean.getName());
            // Loads with the adapter's Context rather than the parent view's, so image requests
            // are tied to that Context.
            Glide.with(mContext).load(bean.getImgUrl()).into(holder.iv_avator);
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }


    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_avator;
        public final TextView tvName;

        public MyRecycleHolder(View view) {
            super(view);
            iv_avator = view.findViewById(R.id.iv_avator);
            tvName = view.findViewById(R.id.tv_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
