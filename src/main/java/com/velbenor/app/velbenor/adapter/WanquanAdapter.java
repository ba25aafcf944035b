/*
 * Shows UserPlayProgramBean entries in a RecyclerView with item_wanquan rows. Each row has a
 * circle-cropped user photo, a name, a creation time, a like count, a like icon and a
 * centre-cropped subject image. Tapping the like icon flips the bean's like state and count in
 * place, redraws that row's icon and count, and posts an addLikes or cancelLikes request keyed by
 * the bean's id. The backing list comes from the constructor and is changed in place by setData
 * and addData, each followed by notifyDataSetChanged, while taps elsewhere on the row go to an
 * optional listener with the position.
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
import com.velbenor.app.velbenor.bean.UserPlayProgramBean;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WanquanAdapter extends RecyclerView.Adapter<WanquanAdapter.MyRecycleHolder> {

    private Context mContext;
    private List<UserPlayProgramBean> actionBeanList;
    private OnItemClickListener onItemClickListener = null;

    /**
     * The list is stored by reference, so the like toggles, which mutate its beans, are visible to
     * anyone else holding the list.
     */
    public WanquanAdapter(Context context, List<UserPlayProgramBean> actionBeanList){
        this.mContext = context;
        this.actionBeanList = actionBeanList;
    }
    public void setData(List<UserPlayProgramBean> actionPojoList){
        actionBeanList.clear();
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public void addData(List<UserPlayProgramBean> actionPojoList){
        this.actionBeanList.addAll(actionPojoList);
        notifyDataSetChanged();
    }

    public List<UserPlayProgramBean> getData(){
        return actionBeanList;
    }
    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wanquan, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyRecycleHolder holder, final int position) {
        // Declared final so the like-icon listener can read and update this same bean object when
        // tapped.
        final UserPlayProgramBean bean = actionBeanList.get(position);
        if(bean!=null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            // circleCrop makes the user photo round, while the subject image below uses centerCrop
            // to fill its view.
            Glide.with(mContext).load(bean.getUserPhotoUrl()).circleCrop().into(holder.iv_wanquan_avator);
            holder.tv_title.setText(bean.getName());
            holder.tv_time.setText(bean.getCreateTime());
            holder.tv_like.setText(""+bean.getLikes());
            // likeStatus 1 selects ic_like. Every other value selects ic_unlike.
            holder.iv_like.setImageResource(bean.getLikeStatus()==1?R.mipmap.ic_like:R.mipmap.ic_unlike);
            Glide.with(mContext).load(bean.getSubjectImgUrl()).centerCrop().into(holder.iv_sub_img);
            // The request is sent and the local state is changed at once, without waiting for a
            // response. For example, with likes 10 and status 1, unlike is posted, likes becomes
            // 9, status becomes 0, the icon switches to ic_unlike and the text shows 9.
            holder.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(bean.getLikeStatus()==1){
                        unlike(bean.getId());
                        bean.setLikes(bean.getLikes()-1);
                    }else{
                        bean.setLikes(bean.getLikes()+1);
                        like(bean.getId());
                    }
                    // The status is flipped after the count changes, so the branch above still
                    // sees the old state. Any value other than 1 flips to 1.
                    bean.setLikeStatus(bean.getLikeStatus()==1?0:1);
                    // Only this holder's views are updated instead of calling notifyItemChanged,
                    // so the row does not rebind.
                    holder.iv_like.setImageResource(bean.getLikeStatus()==1?R.mipmap.ic_like:R.mipmap.ic_unlike);
                    holder.tv_like.setText(""+bean.getLikes());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }



    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_wanquan_avator;
        public final ImageView iv_like;
        public final ImageView iv_sub_img;
        public final TextView tv_title;
        public final TextView tv_time;
        public final TextView tv_like;

        public MyRecycleHolder(View view) {
            super(view);
            iv_wanquan_avator = view.findViewById(R.id.iv_wanquan_avator);
            iv_like = view.findViewById(R.id.iv_like);
            iv_sub_img = view.findViewById(R.id.iv_sub_img);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_like = view.findViewById(R.id.tv_like);

        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int pos);
    }

    /**
     * Posts the program id under the key id to the addLikes path. The callback only defers to
     * MyNetCallBack's own onExcute, so the response does not change the row.
     */
    private void like(int id){
        final Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        NetUtils.getInstance().request(NetUtils.POST,"interest//program/addLikes",map,new MyNetCallBack(){
            @Override
            public void onExcute(String response) {
                super.onExcute(response);

            }
        });
    }

    /**
     * Posts the id to the cancelLikes path. Like like, its callback only calls the superclass
     * handler and leaves the local count and icon unchanged.
     */
    private void unlike(int id){
        final Map<String,Object> map = new HashMap<>();
        map.put("id",id);
        NetUtils.getInstance().request(NetUtils.POST,"interest//program/cancelLikes",map,new MyNetCallBack(){
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
            }
        });
    }
}
