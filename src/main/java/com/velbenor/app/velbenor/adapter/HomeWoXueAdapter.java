/*
 * Shows ClassBean courses in a RecyclerView using item_home_woxue rows, each with a Glide image, a
 * course-type label, name, summary and price. Its list is the one given to the constructor, edited
 * in place by setData and addData and returned as-is by getData. After each change,
 * notifyDataSetChanged rebinds every row. Binding also sets a click listener that reports the row
 * view and position to the current OnItemClickListener, if one is set.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ClassBean;

import java.util.List;

public class HomeWoXueAdapter extends RecyclerView.Adapter<HomeWoXueAdapter.MyRecycleHolder> {
    /**
     * Held by reference, not copied, so the caller and the adapter share one list.
     */
    private List<ClassBean> actionBeanList;
    private Context mContext;

    public HomeWoXueAdapter(Context context, List<ClassBean> actionBeanList) {
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }

    /**
     * A null argument is allowed here and simply leaves the list empty, since the clear still
     * runs. Passing getData's own list also empties it, because it is cleared first.
     */
    public void setData(List<ClassBean> data) {
        actionBeanList.clear();
        if (data != null)
            actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, this calls addAll with no null check, so data must be a list.
     */
    public void addData(List<ClassBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<ClassBean> getData() {
        return actionBeanList;
    }

    @NonNull
    @Override
    public MyRecycleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_home_woxue, viewGroup, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyRecycleHolder myRecycleHolder, final int position) {
        ClassBean classBean = actionBeanList.get(position);
        // Null entries are skipped but still counted, so such a row keeps the recycled holder's
        // previous content and listener.
        if (classBean == null) {
            return;
        }
        myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        Glide.with(mContext).load(classBean.getImgUrl())
                .into(myRecycleHolder.iv_avator);
        // Course types 1, 2 and 3 each map to a fixed label. For any other value the text is not
        // set, so it keeps whatever the recycled view held before.
        if (classBean.getCourseType() == 1) {
            myRecycleHolder.tv_course_type.setText("视频课程");
        } else if (classBean.getCourseType() == 2) {
            myRecycleHolder.tv_course_type.setText("音频课程");
        } else if (classBean.getCourseType() == 3) {
            myRecycleHolder.tv_course_type.setText("线下课程");
        }
        myRecycleHolder.tv_name.setText(classBean.getName());
        myRecycleHolder.tv_introduce.setText(classBean.getSummary());
        // Builds the price text by prefixing the currency sign, e.g. a price of 99 becomes "￥99".
        myRecycleHolder.tv_price.setText("￥" + classBean.getPrice());
    }


    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final TextView tv_course_type;
        public final ImageView iv_avator;
        public final TextView tv_name;
        public final TextView tv_introduce;
        public final TextView tv_price;

        public MyRecycleHolder(@NonNull View view) {
            super(view);
            tv_course_type = view.findViewById(R.id.tv_course_type);
            iv_avator = view.findViewById(R.id.iv_avator);
            tv_name = view.findViewById(R.id.tv_name);
            tv_introduce = view.findViewById(R.id.tv_introduce);
            tv_price = view.findViewById(R.id.tv_price);
        }
    }

    private OnItemClickListener onItemClickListener = null;

    /**
     * The field is read on each click, so a listener set after binding still receives clicks.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }
}
