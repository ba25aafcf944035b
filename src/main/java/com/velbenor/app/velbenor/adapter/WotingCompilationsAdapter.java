/*
 * Shows a list of AlbumBean items as rows that each carry a cover image, a name and a short
 * introduction, and reports row taps to an optional listener. The adapter keeps the list it was
 * given and edits it in place: setData replaces its contents, addData appends a page, and each
 * then asks RecyclerView to redraw every row. onCreateViewHolder inflates one row layout, and the
 * holder looks up its three views once, so onBindViewHolder only fills them.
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
import com.velbenor.app.velbenor.bean.AlbumBean;

import java.util.List;

public class WotingCompilationsAdapter extends RecyclerView.Adapter<WotingCompilationsAdapter.MyRecycleHolder> {

    /**
     * Held by reference from the constructor, not copied; getData returns this same object, so the
     * caller and the adapter share one list.
     */
    private List<AlbumBean> actionBeanList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public WotingCompilationsAdapter(Context mContext, List<AlbumBean> actionBeanList) {
        this.mContext = mContext;
        this.actionBeanList = actionBeanList;
    }


    public void setData(List<AlbumBean> actionBeanList) {
        // Clearing before addAll leaves the adapter with exactly the new items; an empty argument
        // leaves it with no rows.
        this.actionBeanList.clear();
        this.actionBeanList.addAll(actionBeanList);
        notifyDataSetChanged();
    }

    /**
     * 分页加载
     *
     * @param actionBeanList
     */
    public void addData(List<AlbumBean> actionBeanList) {
        this.actionBeanList.addAll(actionBeanList);
        // notifyDataSetChanged rebinds all rows, not only the appended ones.
        notifyDataSetChanged();
    }

    /**
     * 获取数据
     *
     * @return
     */
    public List<AlbumBean> getData() {
        return this.actionBeanList;
    }


    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_woting_compilations, viewGroup, false);
        return new MyRecycleHolder(v);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder viewHolder, final int position) {

        // A null entry is skipped without binding any view.
        AlbumBean actionBean = actionBeanList.get(position);
        if (actionBean == null) {
            return;
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The listener field is read when the tap happens, so a listener set after binding
                // still gets taps; with none set, taps do nothing.
                if (null != onItemClickListener) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        viewHolder.tv_name.setText(actionBean.getName());


        viewHolder.tv_des.setText(actionBean.getShortIntroduction());

        // Glide fetches the image asynchronously into the avatar view and ties the load to
        // mContext's lifecycle.
        Glide.with(mContext).load(actionBean.getImgUrl()).into(viewHolder.iv_avator);


    }

    @Override
    public int getItemCount() {
        return this.actionBeanList.size();
    }


    public static class MyRecycleHolder extends RecyclerView.ViewHolder {


        public final ImageView iv_avator ;
        public final TextView tv_name ;

        public final TextView tv_des;


        public MyRecycleHolder(View view) {
            super(view);

            // These IDs must exist in item_woting_compilations; each lookup runs once per holder,
            // not once per bind.
            iv_avator = view.findViewById(R.id.iv_avator);
            tv_name = view.findViewById(R.id.tv_name);
            tv_des = view.findViewById(R.id.tv_des);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }
}
