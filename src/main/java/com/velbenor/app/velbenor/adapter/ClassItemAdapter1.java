/*
 * Lists the sections of a course and nests, under each section title, a second RecyclerView of
 * that section's chapters fetched from the server. Each bind tags the holder's inner list with the
 * section object and sends a GET for that section's chapters. When the reply arrives, the inner
 * list gets a ChapterChildAdapter built from the reply and this adapter's buyStatus and iswatch.
 * The tag lets a reply be ignored if it arrives after the holder was reused for another section.
 */
package com.velbenor.app.velbenor.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.velbenor.app.velbenor.R;
import com.velbenor.app.velbenor.bean.BaseResponse;
import com.velbenor.app.velbenor.bean.ChapterBean;
import com.velbenor.app.velbenor.bean.CourseChaptersListentity;
import com.velbenor.app.velbenor.net.MyNetCallBack;
import com.velbenor.app.velbenor.net.NetUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassItemAdapter1 extends RecyclerView.Adapter<ClassItemAdapter1.MyRecycleHolder> {
    private List<CourseChaptersListentity> actionBeanList;
    /**
     * Both flags are passed on unchanged to every ChapterChildAdapter created here.
     */
    private int buyStatus = 0;
    private Context mContext;
    private OnItemClickListener onItemClickListener = null;
    private int iswatch = 0;

    public ClassItemAdapter1(Context context, List<CourseChaptersListentity> list, int buyStatus, int iswatch) {
        this.mContext = context;
        this.actionBeanList = list;
        this.buyStatus = buyStatus;
        this.iswatch = iswatch;
    }

    /**
     * A null argument leaves the list empty. The notify call rebinds every visible section, and
     * each one then sends a fresh chapter request.
     */
    public void setData(List<CourseChaptersListentity> list) {
        this.actionBeanList.clear();
        if (list != null) {
            this.actionBeanList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<CourseChaptersListentity> list) {
        this.actionBeanList.addAll(list);
        notifyDataSetChanged();
    }

    public List<CourseChaptersListentity> getData() {
        return this.actionBeanList;
    }

    public MyRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyRecycleHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_class_item1, viewGroup, false));
    }

    public void onBindViewHolder(MyRecycleHolder myRecycleHolder, final int position) {
        CourseChaptersListentity courseChaptersListentity = this.actionBeanList.get(position);
        if (courseChaptersListentity != null) {
            myRecycleHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (ClassItemAdapter1.this.onItemClickListener != null) {
                        ClassItemAdapter1.this.onItemClickListener.onItemClick(view, position);
                    }
                }
            });
            myRecycleHolder.tvname.setText(courseChaptersListentity.getName());
            // This runs on every bind, so scrolling a section back into view or any notify call
            // fetches its chapters again. Until the reply arrives, the inner list is left as it
            // was.
            getChapterBean(myRecycleHolder.chapter_recy, position, courseChaptersListentity);
        }
    }

    /**
     * The reply is applied to the RecyclerView passed in, which belongs to the holder, as long as
     * the holder is still bound to this section; a reply for a section it has left is dropped.
     */
    private void getChapterBean(final RecyclerView recyclerView, int position, CourseChaptersListentity courseChaptersListentity) {
        Map hashMap = new HashMap();
        // The section's id is sent as the chapterId query value.
        hashMap.put("chapterId", courseChaptersListentity.getId());
        // The tag is set before the request goes out, so the reply can compare against it. A later
        // bind overwrites it. The check is by reference, so a reply is also dropped when setData
        // has replaced its section with an equal but new object.
        recyclerView.setTag(courseChaptersListentity);
        NetUtils.getInstance().request(NetUtils.GET, "interest/course/getCourseChapterAndItemList", hashMap, new MyNetCallBack() {
            public void onPreLoad() {
            }

            public void onExcute(String response) {
                super.onExcute(response);
                Log.i("response", response);
                // The holder was bound to another section since this request went out.
                if (recyclerView.getTag() != courseChaptersListentity) return;
                // Parses the body as a BaseResponse that wraps a list of ChapterBean and takes its
                // data list.
                List list = (List) ((BaseResponse) GsonUtils.fromJson(response, new TypeToken<BaseResponse<List<ChapterBean>>>() {
                }.getType())).getData();
                // A new inner adapter is made for each reply instead of updating the old one, so
                // the chapter list is rebuilt each time the section is bound.
                recyclerView.setAdapter(new ChapterChildAdapter(ClassItemAdapter1.this.mContext, list, ClassItemAdapter1.this.buyStatus, ClassItemAdapter1.this.iswatch));
            }
        });
    }

    /**
     * Returns the same count as size(), except that a null list counts as zero.
     */
    public int getItemCount() {
        if (this.actionBeanList == null || this.actionBeanList.size() <= 0) {
            return 0;
        }
        return this.actionBeanList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public static class MyRecycleHolder extends RecyclerView.ViewHolder {
        public final RecyclerView chapter_recy;
        public final TextView tvname;

        public MyRecycleHolder(View view) {
            super(view);
            this.tvname = view.findViewById(R.id.tv_name);
            this.chapter_recy = view.findViewById(R.id.chapter_recy);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
