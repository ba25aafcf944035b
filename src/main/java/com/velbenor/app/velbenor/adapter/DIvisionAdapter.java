/*
 * Shows division names with at most one row highlighted: the row whose index equals
 * selectPosition. Taps are reported to an optional listener with the row position. The owner marks
 * a choice by calling setSelectPosition, which redraws every row so the old highlight clears and
 * the new one appears. The list given to the constructor is kept and edited in place by setData
 * and addData.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.DivisionBean;

import java.util.List;

public class DIvisionAdapter extends RecyclerView.Adapter<DIvisionAdapter.MyRecycleHolder> {
    private List<DivisionBean> actionBeanList;
    private String division;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;
    /**
     * The value -1 matches no row, so nothing is highlighted until setSelectPosition is given an
     * index in range. An index past the end also highlights nothing.
     */
    private int selectPosition = -1;

    public DIvisionAdapter(Context context, List<DivisionBean> list, String division) {
        this.mContext = context;
        this.actionBeanList = list;
        this.division = division;
    }

    /**
     * A null argument leaves the list empty. The selection index is kept, so after a refill the
     * same index stays highlighted even if it now holds a different division.
     */
    public void setData(List<DivisionBean> list) {
        this.actionBeanList.clear();
        if (list != null) {
            this.actionBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * For example, selecting 2 after 0 rebinds all rows: row 0 returns to white and row 2 takes
     * the highlight color.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    public void addData(List<DivisionBean> list) {
        this.actionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public List<DivisionBean> getData() {
        return this.actionBeanList;
    }

    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyRecycleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_division_name, viewGroup, false));
    }

    public void onBindViewHolder(MyRecycleHolder myRecycleHolder, final int position) {
        DivisionBean divisionBean = this.actionBeanList.get(position);
        if (divisionBean != null) {
            // A click only reports the position. The highlight moves only when the listener calls
            // setSelectPosition.
            myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (DIvisionAdapter.this.onItemClickListener != null) {
                        DIvisionAdapter.this.onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            // Both branches set the background, so a reused view never carries a highlight over
            // from an earlier row.
            if (position == this.selectPosition) {
                myRecycleHolder.name.setBackgroundResource(R.color.colorDAA5DC15);
            } else {
                myRecycleHolder.name.setBackgroundResource(R.color.white);
            }
            myRecycleHolder.name.setText(divisionBean.name);
        }
    }

    public int getItemCount() {
        return this.actionBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public MyRecycleHolder(View view) {
            super(view);
            this.name = view.findViewById(R.id.name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
