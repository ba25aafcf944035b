/*
 * Shows SubjectBean items as rows with an image, title, short introduction and an optional
 * performer line, passing row taps to an optional listener. The adapter fills the list it was
 * given: setData swaps its contents but ignores a null argument, addData appends, each is followed
 * by a full redraw, and getData returns that same list. Rows come from item_zhuanti; the holder
 * finds its four views once, so binding only sets values.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.SubjectBean;

import java.util.List;

public class ZhuantiAdapter extends RecyclerView.Adapter<ZhuantiAdapter.MyRecycleHolder> {

    /**
     * Same instance as the constructor argument; it is not copied.
     */
    private List<SubjectBean> actionBeanList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public ZhuantiAdapter(Context mContext, List<SubjectBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }


    public void setData(List<SubjectBean> actionBeanList) {

        // A null argument leaves the current rows as they are, with no clear and no redraw; an
        // empty list, by contrast, clears every row.
        if (actionBeanList == null)
            return;
        this.actionBeanList.clear();
        this.actionBeanList.addAll(actionBeanList);
        notifyDataSetChanged();
    }

    /**
     * 分页加载
     *
     * @param actionBeanList
     */
    public void addData(List<SubjectBean> actionBeanList) {
        // Appends after the existing items and redraws all rows.
        this.actionBeanList.addAll(actionBeanList);
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     *
     * @return
     */
    public List<SubjectBean> getData() {
        return this.actionBeanList;
    }


    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_zhuanti, viewGroup, false);
        return new MyRecycleHolder(v);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder viewHolder, final int position) {

        // A null entry stops binding for this row.
        SubjectBean actionBean = actionBeanList.get(position);
        if (actionBean == null) {
            return;
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position passed on is the one captured when this row was bound.
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });


        // Asynchronous image load through Glide, tied to mContext.
        Glide.with(mContext).load(actionBean.getImgUrl()).into(viewHolder.iv_zhuanti_img);
        viewHolder.tv_zhuanti_describe.setText(actionBean.getShortIntroduction());



        // StringUtils.isEmpty is true for both null and zero length, so either case hides the
        // performer line.
        if (StringUtils.isEmpty(actionBean.getPerformerList()))
        {
            // GONE rather than INVISIBLE frees the line's space. Both branches set visibility
            // because holders are recycled, and a row hidden for one subject must be shown again
            // for the next subject that has performers.
            viewHolder.tv_zhuanti_name.setVisibility(View.GONE);
        }else
        {
            viewHolder.tv_zhuanti_name.setVisibility(View.VISIBLE);
            viewHolder.tv_zhuanti_name.setText(actionBean.getPerformerList());
        }

        viewHolder.tv_zhuanti_title.setText(actionBean.getName());

    }

    @Override
    public int getItemCount() {
        return this.actionBeanList.size();
    }


    public static class MyRecycleHolder extends RecyclerView.ViewHolder {


        public final TextView tv_zhuanti_title;
        public final TextView tv_zhuanti_describe;
        public final ImageView iv_zhuanti_img;
        public final TextView tv_zhuanti_name;


        public MyRecycleHolder(View view) {
            super(view);

            // Lookups run once per holder; item_zhuanti must define all four IDs.
            iv_zhuanti_img = view.findViewById(R.id.iv_zhuanti_img);
            tv_zhuanti_title = view.findViewById(R.id.tv_zhuanti_title);
            tv_zhuanti_describe = view.findViewById(R.id.tv_zhuanti_describe);
            tv_zhuanti_name = view.findViewById(R.id.tv_zhuanti_name);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }
}
