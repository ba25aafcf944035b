/*
 * Lists the chapters of one course section and decides, for each chapter, whether a tap starts
 * playback. Playback is requested by posting an android.os.Message on the default EventBus, with
 * what set to 123456 and obj set to the chapter's file URL, so whichever subscriber handles that
 * message does the playing. The iswatch and buyStatus flags are fixed at construction and gate
 * both the row tap and the play icon. A toast is shown when a tap is refused.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.ChapterBean;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChapterChildAdapter extends RecyclerView.Adapter<ChapterChildAdapter.MyRecycleHolder> {
    private List<ChapterBean> actionBeanList;
    /**
     * The row tap tests this for exactly 1, while the icon logic treats any nonzero value as set.
     */
    private int buyStatus = 0;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;
    /**
     * When nonzero, every chapter's row tap posts its URL whatever buyStatus is.
     */
    private int iswatch = 0;

    public ChapterChildAdapter(Context context, List<ChapterBean> list, int buyStatus, int iswatch) {
        this.mContext = context;
        this.actionBeanList = list;
        this.buyStatus = buyStatus;
        this.iswatch = iswatch;
    }

    /**
     * Clears and refills the list in place, and a null argument simply leaves it empty.
     */
    public void setData(List<ChapterBean> list) {
        this.actionBeanList.clear();
        if (list != null) {
            this.actionBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<ChapterBean> list) {
        this.actionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public List<ChapterBean> getData() {
        return this.actionBeanList;
    }

    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyRecycleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_chapter_child, viewGroup, false));
    }

    public void onBindViewHolder(MyRecycleHolder myRecycleHolder, int position) {
        final ChapterBean chapterBean = this.actionBeanList.get(position);
        if (chapterBean != null) {
            // With iswatch nonzero the URL is always posted. With iswatch 0 it is posted only when
            // buyStatus is exactly 1. For example, iswatch 0 with buyStatus 2 ends at the toast,
            // which asks the user to finish buying because the video has no preview. The chapter's
            // isAudition flag is not checked here, only for the icon.
            myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ChapterChildAdapter.this.iswatch == 0) {
                        if (ChapterChildAdapter.this.buyStatus == 1) {
                            Message message = Message.obtain();
                            message.what = 123456;
                            message.obj = chapterBean.getFileUrl();
                            EventBus.getDefault().post(message);
                            return;
                        }
                        ToastUtils.showShort("该视频不能试看，请去完成购买");
                        return;
                    }
                    // This post is the same as in the purchased branch and is reached whenever
                    // iswatch is nonzero.
                    Message message = Message.obtain();
                    message.what = 123456;
                    message.obj = chapterBean.getFileUrl();
                    EventBus.getDefault().post(message);
                }
            });
            myRecycleHolder.title.setText(chapterBean.getCatalogName());
            // The icon is hidden when iswatch or buyStatus is nonzero. Otherwise isAudition 1
            // shows a tappable play icon, 0 shows a static icon, and any other value hides it.
            if (this.iswatch != 0) {
                myRecycleHolder.iv_play.setVisibility(View.GONE);
            } else if (this.buyStatus != 0) {
                myRecycleHolder.iv_play.setVisibility(View.GONE);
            } else if (chapterBean.getIsAudition() == 1) {
                myRecycleHolder.iv_play.setImageResource(R.mipmap.chapter_play);
                // Only this branch gives the icon a listener. A preview chapter can therefore play
                // from its icon even though a tap on its row, with iswatch 0 and buyStatus 0,
                // shows the toast.
                myRecycleHolder.iv_play.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        Message message = Message.obtain();
                        message.what = 123456;
                        message.obj = chapterBean.getFileUrl();
                        EventBus.getDefault().post(message);
                    }
                });
            } else if (chapterBean.getIsAudition() == 0) {
                myRecycleHolder.iv_play.setImageResource(R.mipmap.shuo);
            } else {
                myRecycleHolder.iv_play.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null list counts as zero rows, so the adapter can be built from a reply whose data list is
     * null.
     */
    public int getItemCount() {
        if (this.actionBeanList != null) {
            return this.actionBeanList.size();
        }
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_play;
        public final TextView title;

        public MyRecycleHolder(View view) {
            super(view);
            this.title = view.findViewById(R.id.title);
            this.iv_play = view.findViewById(R.id.iv_play);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
