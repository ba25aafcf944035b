/*
 * Displays LrcBean lines in a RecyclerView using item_lrc rows, and highlights the one line whose
 * position equals index. setIndex moves the highlight and rebinds every row. The list comes from
 * the constructor and is not replaced by any method here. getData returns it so callers can change
 * it in place. Row clicks pass the view and position to the OnItemClickListener, if one is set.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.LrcBean;

import java.util.List;

public class LrcAdapter extends RecyclerView.Adapter<LrcAdapter.MyRecycleHolder> {
    private List<LrcBean> actionBeanList;
    private Context mContext;
    /**
     * Position of the highlighted line. -1 matches no row, since positions start at 0, so nothing
     * is highlighted until setIndex is called.
     */
    private int index = -1;

    public LrcAdapter(Context context, List<LrcBean> actionBeanList) {
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }


    /**
     * A full rebind is needed so the old highlighted row goes back to white as well as the new one
     * turning to lrc_select. For example, moving from 2 to 3 changes two rows.
     */
    public void setIndex(int index) {
        this.index = index;
        notifyDataSetChanged();
    }

    public List<LrcBean> getData() {
        return actionBeanList;
    }

    @NonNull
    @Override
    public MyRecycleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_lrc, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecycleHolder myRecycleHolder, final int position) {
        LrcBean lrcBean = actionBeanList.get(position);
        if (lrcBean == null) {
            return;
        }
        // Both branches set a color because holders are recycled. Without the else branch, a
        // reused row could keep the highlight color.
        if (index == position) {
            myRecycleHolder.tvLrc.setTextColor(ColorUtils.getColor(R.color.lrc_select));
        } else {
            myRecycleHolder.tvLrc.setTextColor(ColorUtils.getColor(R.color.white));
        }
        myRecycleHolder.tvLrc.setText(lrcBean.getContent());
        myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Null entries count here but are not bound, so their rows keep stale text and color.
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tvLrc;

        public MyRecycleHolder(@NonNull View view) {
            super(view);
            tvLrc = view.findViewById(R.id.tv_lrc);
        }
    }

    private OnItemClickListener onItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
