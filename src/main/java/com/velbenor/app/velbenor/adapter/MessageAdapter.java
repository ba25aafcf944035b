/*
 * Lists MessageBean messages in a RecyclerView, one item_message row showing each message's text.
 * The adapter works on the list given to its constructor. setData replaces its contents and
 * addData appends to it, each followed by a full rebind. Binding also sets a click listener that
 * passes the row view and its bound position to the current OnItemClickListener, if there is one.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.MessageBean;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyRecycleHolder> {
    /**
     * Held by reference, so the caller sees every clear and append made here.
     */
    private List<MessageBean> actionBeanList;
    private Context mContext;

    public MessageAdapter(Context context, List<MessageBean> actionBeanList) {
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }

    /**
     * data must not be null, since it goes straight to addAll. Passing the adapter's own list
     * would leave it empty, because the clear runs before the copy.
     */
    public void setData(List<MessageBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * New messages go after the existing ones. The full notify rebinds all rows so their captured
     * positions stay in step.
     */
    public void addData(List<MessageBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyRecycleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_message, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecycleHolder myRecycleHolder, final int position) {
        MessageBean messageBean = actionBeanList.get(position);
        // A null message keeps its row but is not bound, so the row shows what the recycled holder
        // last held.
        if (messageBean == null) {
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
        // Reads the same entry as messageBean.
        myRecycleHolder.tvMessageContent.setText(actionBeanList.get(position).getMessage());
    }


    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tvMessageContent;

        public MyRecycleHolder(@NonNull View view) {
            super(view);
            tvMessageContent = view.findViewById(R.id.tv_message_content);
        }
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        // Looked up on every click, so a listener set after binding is still used.
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
