/*
 * Shows purchase records in a RecyclerView, one row per BuyRecordBean with its name, an expiry
 * line, the price and a purchase-time line. The adapter keeps the list passed to its constructor
 * and edits that same list in setData and addData, so the caller's list and the adapter's rows are
 * one object. Row taps go to an optional OnItemClickListener along with the row position.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.BuyRecordBean;

import java.util.List;

public class BuyRecordListAdapter extends RecyclerView.Adapter<BuyRecordListAdapter.MyRecycleHolder> {
    /**
     * Held by reference, not copied, so outside edits to this list show only after a notify call.
     */
    private List<BuyRecordBean> actionBeanList;
    private int layoutid = R.layout.item_buy_adapter;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public BuyRecordListAdapter(Context context, List<BuyRecordBean> list) {
        this.mContext = context;
        this.actionBeanList = list;
        this.layoutid = R.layout.item_buy_adapter;
    }

    /**
     * Refills the list in place, so the argument must not be null. Passing the list from getData
     * empties the adapter, because it is cleared before it is copied.
     */
    public void setData(List<BuyRecordBean> list) {
        this.actionBeanList.clear();
        this.actionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends and redraws every row, so adding 3 records to 10 gives 13 rows.
     */
    public void addData(List<BuyRecordBean> list) {
        this.actionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public List<BuyRecordBean> getData() {
        return this.actionBeanList;
    }

    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyRecycleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(this.layoutid, viewGroup, false));
    }

    /**
     * The click handler keeps the position from bind time. Every change here calls
     * notifyDataSetChanged, which rebinds the rows and keeps that position current. A null entry
     * still takes a row, but its views and click handler are not set.
     */
    public void onBindViewHolder(MyRecycleHolder myRecycleHolder, final int position) {
        final BuyRecordBean buyRecordBean = this.actionBeanList.get(position);
        if (buyRecordBean != null) {
            myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (BuyRecordListAdapter.this.onItemClickListener != null) {
                        BuyRecordListAdapter.this.onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            myRecycleHolder.tv_title.setText(buyRecordBean.getName());
            // Builds the expiry line by putting fixed text before and after the expire value.
            myRecycleHolder.tv_name.setText("会员" + buyRecordBean.getExpire() + "到期");
            myRecycleHolder.money.setText(buyRecordBean.getPrice());
            myRecycleHolder.tv_buy_time.setText("购买时间：" + buyRecordBean.getCreateTime());
        }
    }

    public int getItemCount() {
        return this.actionBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView money;
        public final TextView tv_buy_time;
        public final TextView tv_name;
        public final TextView tv_title;

        public MyRecycleHolder(View view) {
            super(view);
            this.tv_name = view.findViewById(R.id.tv_name);
            this.tv_title = view.findViewById(R.id.tv_title);
            this.tv_buy_time = view.findViewById(R.id.tv_buy_time);
            this.money = view.findViewById(R.id.money);
        }
    }

    /**
     * The owner of the list implements this to react when a row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
