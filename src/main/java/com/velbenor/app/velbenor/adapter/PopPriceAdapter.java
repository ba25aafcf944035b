/*
 * Displays TickPriceBean prices as a single-choice list: each row shows a price with a 元 suffix,
 * and the row last tapped is highlighted. The select field is the only selection state. A tap
 * reports the position to the listener, stores it in select and calls notifyDataSetChanged, so
 * onBindViewHolder recolours every row against it. setData replaces the list contents without
 * touching select.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.TickPriceBean;

import java.util.List;

public class PopPriceAdapter extends RecyclerView.Adapter<PopPriceAdapter.MyRecycleHolder> {
    private List<TickPriceBean> actionBeanList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;
    /**
     * Index of the highlighted row. The value -1 matches no position, so nothing is highlighted
     * until the first tap.
     */
    private int select = -1;
    public PopPriceAdapter(Context context, List<TickPriceBean> beanList) {
        this.mContext = context;
        this.actionBeanList = beanList;

    }

    public void setData(List<TickPriceBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_price, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder holder, final int position) {
        TickPriceBean bean = actionBeanList.get(position);
        if (bean != null) {
            // Both branches set a colour because holders are recycled, and a reused highlighted
            // holder must be reset to grey_bg. For example, after a tap on row 2, row 2 gets
            // ticket_price_bg and rows 0, 1 and 3 get grey_bg.
            if(position == select){
                holder.tv_price.setBackgroundColor(ColorUtils.getColor(R.color.ticket_price_bg));
            }else{
                holder.tv_price.setBackgroundColor(ColorUtils.getColor(R.color.grey_bg));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection changes only when a listener is set; without one, taps leave
                    // select as it was. The listener is called before select is updated and before
                    // the rows are redrawn.
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(v, position);
                        select = position;
                        notifyDataSetChanged();
                    }
                }
            });
            // A price of 30 shows as 30元.
            holder.tv_price.setText(String.valueOf(bean.getPrice())+"元");
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }


    public static class MyRecycleHolder extends RecyclerView.ViewHolder {

        public final TextView tv_price;

        public MyRecycleHolder(View view) {
            super(view);
            tv_price = view.findViewById(R.id.tv_price);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
