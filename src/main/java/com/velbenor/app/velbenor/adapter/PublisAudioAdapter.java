/*
 * Lists UserPlayProgramBean recordings with a title, score, creation time, like count and subject
 * image, and lets each row be liked, unliked or deleted. Row taps go to one optional listener. The
 * like button updates the bean and the row at once, and sends an addLikes or cancelLikes POST
 * through NetUtils whose response is not read here. The delete button asks for confirmation and
 * POSTs delUserPlayProgram, and its callback posts an EventBus Message. The row itself is not
 * removed from the list here.
 */
package com.velbenor.app.velbenor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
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

import org.greenrobot.eventbus.EventBus;

public class PublisAudioAdapter extends RecyclerView.Adapter<PublisAudioAdapter.MyRecycleHolder> {
    /**
     * Kept by reference from the constructor; like taps change these beans in place, so the
     * caller's objects carry the new counts too.
     */
    private List<UserPlayProgramBean> actionBeanList;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;

    public PublisAudioAdapter(Context context, List<UserPlayProgramBean> beanList) {
        this.mContext = context;
        this.actionBeanList = beanList;

    }

    /**
     * Clears before copying, so passing this adapter's own list reference empties it.
     */
    public void setData(List<UserPlayProgramBean> data) {
        actionBeanList.clear();
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<UserPlayProgramBean> data) {
        actionBeanList.addAll(data);
        notifyDataSetChanged();
    }

    public List<UserPlayProgramBean> getData() {
        return actionBeanList;
    }

    @Override
    public MyRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_publis_audio, parent, false);
        return new MyRecycleHolder(view);
    }

    @Override
    public void onBindViewHolder(MyRecycleHolder holder, final int position) {
        UserPlayProgramBean bean = actionBeanList.get(position);
        if (bean != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != onItemClickListener) {
                        onItemClickListener.onItemClick(v, position);
                    }
                }
            });
            holder.tv_title.setText(bean.getName());
            // The score gets a Chinese label prefix, so a score of 85 shows as 得分：85.
            holder.tv_score.setText("得分："+bean.getScore());
            holder.tv_time.setText(bean.getCreateTime());
            holder.tv_like.setText(bean.getLikes()+"");
            // A likeStatus of 1 shows ic_like; any other value shows ic_unlike.
            holder.iv_like.setImageResource(bean.getLikeStatus()==1?R.mipmap.ic_like:R.mipmap.ic_unlike);
            Glide.with(mContext).load(bean.getSubjectImgUrl()).centerCrop().into(holder.iv_sub_img);

            // Captures this bind's bean and holder. When the holder is rebound, a new listener
            // replaces this one, so taps act on the bean currently shown.
            holder.iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The local state flips without waiting for the server. For example, with
                    // likes 5 and status 0, a tap sends like(id) and sets likes to 6, status to 1,
                    // the icon to ic_like and the text to "6". A second tap sends unlike(id) and
                    // goes back to 5 and status 0.
                    if(bean.getLikeStatus()==1){
                        unlike(bean.getId());
                        bean.setLikes(bean.getLikes()-1);
                    }else{
                        bean.setLikes(bean.getLikes()+1);
                        like(bean.getId());
                    }
                    bean.setLikeStatus(bean.getLikeStatus()==1?0:1);

                    holder.iv_like.setImageResource(bean.getLikeStatus()==1?R.mipmap.ic_like:R.mipmap.ic_unlike);
                    holder.tv_like.setText(bean.getLikes()+"");
                }
            });

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    // This button only closes the dialog; deletion is wired to the negative button
                    // labelled 确认.
                    builder.setPositiveButton("我在想想", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setNegativeButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the request only; the row stays in actionBeanList until the
                            // list is replaced, for example through setData.
                            delete(bean.getId());
                        }
                    }).setTitle("是否确认删除？");
                    builder.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return actionBeanList.size();
    }


    public static class MyRecycleHolder extends RecyclerView.ViewHolder {

        public final TextView tv_title;
        public final TextView tv_time;
        public final TextView tv_like;
        public final TextView tv_score;
        public final ImageView iv_like;
        public final ImageView iv_sub_img;
        public final ImageView iv_delete;

        public MyRecycleHolder(View view) {
            super(view);
            iv_like = view.findViewById(R.id.iv_like);
            iv_sub_img = view.findViewById(R.id.iv_sub_img);
            tv_title = view.findViewById(R.id.tv_title);
            tv_time = view.findViewById(R.id.tv_time);
            tv_like = view.findViewById(R.id.tv_like);
            tv_score = view.findViewById(R.id.tv_score);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    /**
     * Sends the bean id as the only parameter; the overridden onExcute does nothing beyond the
     * base callback.
     */
    private void like(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        NetUtils.getInstance().request(NetUtils.POST, "interest//program/addLikes", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
            }
        });
    }

    private void unlike(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        NetUtils.getInstance().request(NetUtils.POST, "interest//program/cancelLikes", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
            }
        });
    }

    /**
     * After the base onExcute runs, posts a Message with what set to 10006 on the default
     * EventBus. This is the only signal this adapter gives once the deletion response arrives.
     */
    private void delete(int id) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        NetUtils.getInstance().request(NetUtils.POST, "interest//program/delUserPlayProgram", map, new MyNetCallBack() {
            @Override
            public void onExcute(String response) {
                super.onExcute(response);
                Message message = Message.obtain();
                message.what=10006;
                EventBus.getDefault().post(message);
            }
        });
    }

}
