/*
 * Shows collected programs, each row giving the program name and actor, and offers two tap targets
 * per row. A tap on the row body and a tap on the ll_collect area go to different methods of one
 * OnItemClickListener, both with the row position. The owner decides what each tap does, and this
 * adapter changes no data itself. The list given to the constructor is kept and edited in place by
 * setData and addData.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ProgramBean;

import java.util.List;

public class CollectListAdapter extends RecyclerView.Adapter<CollectListAdapter.MyRecycleHolder> {
    private List<ProgramBean> actionBeanList;
    private int layoutid = R.layout.item_collect_adapter;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public CollectListAdapter(Context context, List<ProgramBean> list) {
        this.mContext = context;
        this.actionBeanList = list;
        this.layoutid = R.layout.item_collect_adapter;
    }

    /**
     * The argument must not be null. Handing back the list from getData empties the adapter,
     * because it is cleared before the copy.
     */
    public void setData(List<ProgramBean> list) {
        this.actionBeanList.clear();
        this.actionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<ProgramBean> list) {
        this.actionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public List<ProgramBean> getData() {
        return this.actionBeanList;
    }

    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyRecycleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutid, viewGroup, false));
    }

    /**
     * Positions are captured at bind time. Every data method here calls notifyDataSetChanged,
     * which rebinds the rows and keeps those positions current.
     */
    public void onBindViewHolder(MyRecycleHolder myRecycleHolder, final int position) {
        ProgramBean programBean = this.actionBeanList.get(position);
        if (programBean != null) {
            myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (CollectListAdapter.this.onItemClickListener != null) {
                        CollectListAdapter.this.onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            myRecycleHolder.tv_title.setText(programBean.getName());
            myRecycleHolder.tv_name.setText(programBean.getActor());
            // Because ll_collect has its own click listener, taps inside it go to that listener
            // instead of the row's, so one tap fires only one of the two callbacks.
            myRecycleHolder.ll_collect.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (CollectListAdapter.this.onItemClickListener != null) {
                        CollectListAdapter.this.onItemClickListener.onItemCollectClick(view, position);
                    }
                }
            });
        }
    }

    public int getItemCount() {
        return this.actionBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final LinearLayout ll_collect;
        public final TextView tv_name;
        public final TextView tv_title;

        public MyRecycleHolder(View view) {
            super(view);
            this.tv_name = view.findViewById(R.id.tv_name);
            this.tv_title = view.findViewById(R.id.tv_title);
            this.ll_collect = view.findViewById(R.id.ll_collect);
        }
    }

    /**
     * Implementers must provide both callbacks, since neither has a default body.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemCollectClick(View view, int position);
    }
}
