/*
 * Renders TicketOrderBean orders in a RecyclerView using item_ticket_order rows. Each row shows a
 * ticket image loaded with Glide, the creation time, the order number, the ticket name, the
 * quantity, the price and a status label. The backing list comes from the constructor and is
 * edited in place by setData and addData, each followed by a full notifyDataSetChanged. The status
 * label is picked from two bean fields checked in a fixed order. Row taps reach an optional
 * listener together with the row position.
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
import com.velbenor.app.velbenor.bean.TicketOrderBean;

import java.util.List;

public class TicketOrderAdapter extends RecyclerView.Adapter<TicketOrderAdapter.MyRecycleHolder> {

    private Context mContext;
    private List<TicketOrderBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    /**
     * The caller's list is stored, not copied, so later setData and addData calls also change the
     * caller's list.
     */
    public TicketOrderAdapter(Context context, List<TicketOrderBean> actionBeanList){
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }
    /**
     * Clears first, then copies the new items. A null argument throws in addAll after the old rows
     * are already gone.
     */
    public void setData(List<TicketOrderBean> actionPojoList){
        actionBeanList.clear();
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public void addData(List<TicketOrderBean> actionPojoList){
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public List<TicketOrderBean> getData(){
        return actionBeanList;
    }
    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ticket_order, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        TicketOrderBean bean = actionBeanList.get(position);
        if(bean!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            Glide.with(mContext).load(bean.getImgUrl()).into(holder.iv_zhuanti_img);
            holder.tv_buy_time.setText(bean.getCreateTime());
            // The order number and the count are joined to fixed prefixes. For example, a count of
            // 3 is shown as X3.
            holder.tv_order.setText("订单号"+bean.getOrderNo());
            holder.tv_zhuanti_title.setText(bean.getTicketName());
            holder.tvCount.setText("X"+bean.getCount());
            // The empty-string concatenation converts the price to its default Java text form
            // instead of letting setText treat a number as a resource id.
            holder.tvPrice.setText(""+bean.getPrice());

            // status is checked first. When it equals 1, the first fixed label is shown whatever
            // payStatus holds. Otherwise payStatus 1 selects one label, and any other value, 0
            // included, selects the last label.
            if(bean.getStatus()==1){
                holder.tv_status.setText("已核销");
            }else{
                holder.tv_status.setText(bean.getPayStatus()==1?"已支付":"未支付");
            }
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }



    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_zhuanti_img;
        public final TextView tv_zhuanti_title;
        public final TextView tv_order;
        public final TextView tv_buy_time;
        public final TextView tvPrice;
        public final TextView tvCount;
        public final TextView tv_status;

        public MyRecycleHolder(View view) {
            super(view);
            iv_zhuanti_img = view.findViewById(R.id.iv_zhuanti_img);
            tv_zhuanti_title = view.findViewById(R.id.tv_zhuanti_title);
            // These two fields are bound through the tv_zhuanti_describe and tv_zhuanti_name ids,
            // so item_ticket_order must define those ids whatever the field names say.
            tv_order = view.findViewById(R.id.tv_zhuanti_describe);
            tv_buy_time = view.findViewById(R.id.tv_zhuanti_name);
            tvPrice = view.findViewById(R.id.tv_price);
            tvCount = view.findViewById(R.id.tv_count);
            tv_status = view.findViewById(R.id.tv_status);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }
}
