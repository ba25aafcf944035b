/*
 * Binds ClassOrderBean orders to item_class_order rows showing the course name, order number,
 * purchase time, payment status, price and a course image loaded with Glide. The adapter keeps and
 * changes the list given to its constructor, and passes row clicks with their position to an
 * optional listener.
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
import com.velbenor.app.velbenor.bean.ClassOrderBean;

import java.util.List;

public class ClassOrderAdapter extends RecyclerView.Adapter<ClassOrderAdapter.MyRecycleHolder> {
    private Context mContext;
    private List<ClassOrderBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    public ClassOrderAdapter(Context mContext, List<ClassOrderBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }

    /**
     * There is no null check here: a null argument makes addAll throw NullPointerException, and
     * passing the held list itself leaves it empty.
     */
    public void setData(List<ClassOrderBean> actionBeanList) {
        this.actionBeanList.clear();
        this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    public void addData(List<ClassOrderBean> actionBeanList) {
        this.actionBeanList.addAll(actionBeanList);
        this.notifyDataSetChanged();
    }

    public List<ClassOrderBean> getData() {
        return this.actionBeanList;
    }


    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_order, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        ClassOrderBean actionbean = actionBeanList.get(position);
        // A null order leaves the recycled row with its previous text, image and click listener.
        if (actionbean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });

            holder.tv_zhuanti_title.setText(actionbean.getCourseName());
            // Labels the order number 订单号 ("order no.") and the creation time 购买时间 ("purchase
            // time").
            holder.tv_zhuanti_describe.setText("订单号:"+actionbean.getOrderNo());
            holder.tv_zhuanti_name.setText("购买时间:"+actionbean.getCreateTime());
            // Only 0 counts as unpaid (未支付); any other value, such as 1 or 2, shows as paid (已支付).
            holder.tv_status.setText(actionbean.getPayStatus() == 0 ? "未支付":"已支付");
            // Concatenating with "" turns the price into a String, so setText shows it as text and
            // does not read it as a resource id.
            holder.tv_amount.setText(""+actionbean.getPrice());
            // Glide ties the request to the lifecycle of mContext and replaces any earlier load
            // into this recycled image view.
            Glide.with(mContext).load(actionbean.getImgUrl()).into(holder.iv_zhuanti_img);

        }

    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {

        public final TextView tv_zhuanti_describe;
        public final TextView tv_zhuanti_name;
        public final TextView tv_zhuanti_title;
        public final ImageView iv_zhuanti_img;
        public final TextView tv_status;
        public final TextView tv_amount;

        public MyRecycleHolder(View view) {
            super(view);

            iv_zhuanti_img = view.findViewById(R.id.iv_zhuanti_img);
            tv_zhuanti_title = view.findViewById(R.id.tv_zhuanti_title);
            tv_zhuanti_name = view.findViewById(R.id.tv_zhuanti_name);
            tv_zhuanti_describe = view.findViewById(R.id.tv_zhuanti_describe);
            tv_amount = view.findViewById(R.id.tv_amount);
            tv_status = view.findViewById(R.id.tv_status);
        }

    }





    /**
     * 设置条目监听器
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
