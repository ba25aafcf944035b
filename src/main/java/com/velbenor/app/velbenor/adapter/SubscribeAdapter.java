/*
 * Lists AlbumBean items in a RecyclerView using item_subscribe rows that show a cover image loaded
 * with Glide, the name, the short introduction, the play count and the program count. The list
 * passed to the constructor is held by reference and edited in place: setData clears and refills
 * it, addData appends to it, and each then calls notifyDataSetChanged. Taps on a whole row reach
 * an optional listener along with the bound position.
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

public class SubscribeAdapter extends RecyclerView.Adapter<SubscribeAdapter.MyRecycleHolder> {

    private Context mContext;
    private List<AlbumBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    /**
     * The list is kept by reference rather than copied, so it must be non-null and mutable for the
     * clear and addAll calls made later.
     */
    public SubscribeAdapter(Context context, List<AlbumBean> actionBeanList){
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }

    public void addData(List<AlbumBean> actionPojoList){
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public List<AlbumBean> getData(){
        return actionBeanList;
    }
    /**
     * The argument is not null-checked, so addAll(null) throws NullPointerException, and by then
     * the old rows have already been cleared.
     */
    public void setData(List<AlbumBean> actionPojoList){
        actionBeanList.clear();
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }
    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        AlbumBean bean = actionBeanList.get(position);
        if(bean!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });

            // Glide ties the request to mContext. Loading into a recycled holder's ImageView
            // replaces whatever request that view was still running.
            Glide.with(mContext).load(bean.getImgUrl()).into(holder.iv_zhuanti_img);
            holder.tv_zhuanti_describe.setText(bean.getShortIntroduction());
            holder.tv_zhuanti_title.setText(bean.getName());
            // Appending an empty string turns the number into its decimal text. A bare int passed
            // to setText would instead be read as a string resource id.
            holder.tv_play_num.setText(bean.getPlayNum()+"");
            // The program count is placed between fixed leading and trailing text. For example, 12
            // appears as the number 12 inside that wording.
            holder.tv_number.setText("共"+bean.getProgramNum()+"集");

        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }



    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_zhuanti_img;
        public final TextView tv_zhuanti_title;
        public final TextView tv_zhuanti_describe;
        public final TextView tv_play_num;
        public final TextView tv_number;

        public MyRecycleHolder(View view) {
            super(view);
            iv_zhuanti_img = view.findViewById(R.id.iv_zhuanti_img);
            tv_zhuanti_title = view.findViewById(R.id.tv_zhuanti_title);
            tv_zhuanti_describe = view.findViewById(R.id.tv_zhuanti_describe);
            tv_play_num = view.findViewById(R.id.tv_play_num);
            tv_number = view.findViewById(R.id.tv_number);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }
}
