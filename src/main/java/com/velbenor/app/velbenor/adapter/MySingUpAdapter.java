/*
 * Renders ClassBean courses from item_my_sign_up with an image, a course-type label, the name, a
 * summary and the price. The list from the constructor is kept by reference: setData clears and
 * refills it and addData appends, each followed by notifyDataSetChanged so that all rows rebind.
 * Row taps go to a listener of type HomeWoXueAdapter.OnItemClickListener, which is what
 * setOnItemClickListener accepts. The OnItemClickListener nested in this class is a separate type
 * that the setter does not take.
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

public class MySingUpAdapter extends RecyclerView.Adapter<MySingUpAdapter.MyRecycleHolder> {
    /**
     * Must be non-null; getItemCount reads its size directly.
     */
    private List<ClassBean> actionBeanList;
    private Context mContext;
    /**
     * Typed with HomeWoXueAdapter's listener interface, so callers must supply that type.
     */
    private HomeWoXueAdapter.OnItemClickListener onItemClickListener = null;

    public MySingUpAdapter(Context context, List<ClassBean> beanList) {
        this.mContext = context;
        this.actionBeanList = beanList;

    }

    /**
     * Passing the list returned by getData() empties it, because clear runs before addAll copies
     * from it.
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_sign_up, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder holder, final int position) {
        // Null entries are skipped entirely, which leaves a recycled holder showing its previous
        // row.
        ClassBean bean = actionBeanList.get(position);
        if (bean != null) {
            // Reports the bind-time position. Rows are rebound after each data change, so the
            // position tracks the list. This does nothing while the listener is null.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            Glide.with(mContext).load(bean.getImgUrl()).into(holder.iv_avator);
            // courseType 1 is a video course, 2 an audio course and 3 an offline course. Any other
            // value leaves the label text unchanged from its last bind.
            if(bean.getCourseType()==1){
                holder.tv_course_type.setText("视频课程");
            }else if(bean.getCourseType()==2){
                holder.tv_course_type.setText("音频课程");
            }else if(bean.getCourseType()==3){
                holder.tv_course_type.setText("线下课程");
            }
            holder.tv_name.setText(bean.getName());
            holder.tv_introduce.setText(bean.getSummary());
            // Joins the yuan sign and the price, so 120 becomes ￥120.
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

    /**
     * Takes HomeWoXueAdapter.OnItemClickListener, the same type as the field; passing null turns
     * taps off.
     */
    public void setOnItemClickListener(HomeWoXueAdapter.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
