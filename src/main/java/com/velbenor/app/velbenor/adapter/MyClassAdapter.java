/*
 * Shows a list of ClassBean courses as cards with an image, a course-type label, the name, a
 * summary and the price, and reports row taps to one listener. The adapter keeps the list
 * reference given to its constructor, so setData and addData change the caller's list in place and
 * then ask RecyclerView to rebind every row. onCreateViewHolder inflates item_my_class, and
 * MyRecycleHolder looks up its views once per created row, so onBindViewHolder only fills them.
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
import com.velbenor.app.velbenor.bean.ClassBean;

import java.util.List;

public class MyClassAdapter extends RecyclerView.Adapter<MyClassAdapter.MyRecycleHolder> {
    /**
     * Held by reference, not copied; it must be non-null because getItemCount reads its size.
     */
    private List<ClassBean> actionBeanList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public MyClassAdapter(Context context, List<ClassBean> beanList) {
        this.mContext = context;
        this.actionBeanList = beanList;

    }

    /**
     * The list is cleared before copying, so passing this adapter's own list (such as the one from
     * getData()) leaves it empty.
     */
    public void setData(List<ClassBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<ClassBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<ClassBean> getData() {
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_class, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder holder, final int position) {
        // A null entry skips all binding, so a recycled holder keeps the previous row's content
        // and click handler.
        ClassBean bean = actionBeanList.get(position);
        if (bean != null) {
            // The click reports the position captured at bind time. Every data change here calls
            // notifyDataSetChanged, which rebinds rows, so the captured value stays current. Taps
            // are ignored while no listener is set.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            Glide.with(mContext).load(bean.getImgUrl()).into(holder.iv_avator);
            // Maps courseType 1, 2 and 3 to the video, audio and offline course labels. Any other
            // value leaves the label as the holder last had it.
            if(bean.getCourseType()==1){
                holder.tv_course_type.setText("视频课程");
            }else if(bean.getCourseType()==2){
                holder.tv_course_type.setText("音频课程");
            }else if(bean.getCourseType()==3){
                holder.tv_course_type.setText("线下课程");
            }
            holder.tv_name.setText(bean.getName());
            holder.tv_introduce.setText(bean.getSummary());
            // Prefixes the yuan sign, so a price of 99 shows as ￥99.
            holder.tv_price.setText("￥"+bean.getPrice());
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }


    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_avator;
        public final TextView tv_name;
        public final TextView tv_price;
        public final TextView tv_introduce;
        public final TextView tv_course_type;

        public MyRecycleHolder(View view) {
            super(view);
            tv_course_type = view.findViewById(R.id.tv_course_type);
            iv_avator = view.findViewById(R.id.iv_avator);
            tv_name = view.findViewById(R.id.tv_name);
            tv_introduce = view.findViewById(R.id.tv_introduce);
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
