/*
 * Lists TicketBean shows in a RecyclerView using item_ticket_round rows with an image, a name, an
 * address, the remaining count, the start-to-end show time and a price. The price shown is the
 * lowest one found in the bean's ticket price list, computed during each bind. The list passed to
 * the constructor is held by reference and changed in place by setData and addData, each followed
 * by notifyDataSetChanged. Row taps are sent with their position to an optional listener.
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
import com.velbenor.app.velbenor.bean.TickPriceBean;
import com.velbenor.app.velbenor.bean.TicketBean;

import java.util.List;

public class TicketRoundAdapter extends RecyclerView.Adapter<TicketRoundAdapter.MyRecycleHolder> {

    private Context mContext;
    private List<TicketBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    public TicketRoundAdapter(Context context, List<TicketBean> actionBeanList){
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }

    /**
     * Clears then refills the caller's own list. Passing null throws in addAll once the old items
     * are gone.
     */
    public void setData(List<TicketBean> actionPojoList){
        actionBeanList.clear();
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public void addData(List<TicketBean> actionPojoList){
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public List<TicketBean> getData(){
        return actionBeanList;
    }
    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_round, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        TicketBean bean = actionBeanList.get(position);
        if(bean!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });

            holder.tv_zhuanti_title.setText(bean.getName());
            holder.tv_zhuanti_address.setText(bean.getAddress());

            // price stays 0 when the bean has no price list or an empty one. Since price is a
            // float, such rows show "0.0".
            float price = 0;
            if(bean.getTicketPriceList()!=null&&bean.getTicketPriceList().size()>0) {
                // The first entry's price is the starting value, and each cheaper entry lowers it,
                // so the row ends with the minimum. For prices 80, 50 and 120 it ends at 50,
                // displayed as "50.0".
                price = bean.getTicketPriceList().get(0).getPrice();
                for (TickPriceBean item : bean.getTicketPriceList()) {
                    item.getCount();
                    item.getSoldCount();
                    if(price>item.getPrice()){
                        price = item.getPrice();
                    }
                }
            }

            holder.tv_surplus.setText("剩余"+bean.getSurplusCount());
            // The start and end show times are joined with a hyphen into one text, for example
            // start-end.
            holder.tv_time.setText(bean.getStartShowtime()+"-"+bean.getEndShowtime());
            // Concatenating the float with an empty string always gives one decimal place or more,
            // so a price of 50 appears as "50.0".
            holder.tv_amount.setText(""+price);
            Glide.with(mContext).load(bean.getImgUrl()).into(holder.iv_zhuanti_img);
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }



    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_zhuanti_img;
        public final TextView tv_zhuanti_title;
        public final TextView tv_zhuanti_address;
        public final TextView tv_surplus;
        public final TextView tv_time;
        public final TextView tv_amount;

        public MyRecycleHolder(View view) {
            super(view);
            iv_zhuanti_img = view.findViewById(R.id.iv_zhuanti_img);
            tv_zhuanti_title = view.findViewById(R.id.tv_zhuanti_title);
            // tv_zhuanti_address and tv_time are bound through the tv_zhuanti_name and
            // tv_zhuanti_describe ids, so the layout must keep those ids.
            tv_zhuanti_address = view.findViewById(R.id.tv_zhuanti_name);
            tv_surplus = view.findViewById(R.id.tv_surplus);
            tv_time = view.findViewById(R.id.tv_zhuanti_describe);
            tv_amount = view.findViewById(R.id.tv_amount);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }
}
