/*
 * Shows a full-width popup of course-type options and reports the tapped one. The constructor
 * stores the callback before init wires the views, because onClick uses that callback. onClick
 * maps each option view to a code and a label. It calls back unless the code is -1 (cancel), then
 * dismisses the popup in every case.
 */
package com.velbenor.app.velbenor.ui.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velbenor.app.velbenor.R;

public class ChooseCourseTypePop extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context;
    /**
     * Holds the code of the last tap and starts at 0. A cancel tap sets it to -1, and onClick then
     * skips the callback.
     */
    private int type = 0;
    private String name;


    private OnChooseClick onChooseClick;

    public ChooseCourseTypePop(Context context, OnChooseClick onChooseClick)

    {

        this.context = context;
        this.onChooseClick = onChooseClick;
        init();
    }

    public interface OnChooseClick {
        /**
         * Receives code 0 to 3 with its label: 0 for tv_all, 1 for tv_vudio, 2 for tv_audio, 3 for
         * tv_xianxia.
         */
        void choose(int type,String name);

    }








    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_course_type, null);
        setContentView(contentView);
        /* 设置弹出窗体的宽 */
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        /* 设置弹出窗体的高 */
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        /* 设置弹出窗体可点击 */
        this.setFocusable(true);
        /* 实例化一个ColorDrawable颜色为透明 */
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        /* 设置弹出窗体的背景 */
        this.setBackgroundDrawable(dw);

        this.setOutsideTouchable(true);


        contentView.findViewById(R.id.tv_all).setOnClickListener(this);
        contentView.findViewById(R.id.tv_audio).setOnClickListener(this);
        contentView.findViewById(R.id.tv_vudio).setOnClickListener(this);
        contentView.findViewById(R.id.tv_xianxia).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);   // 0:全部课程；1：视频，2：音频，3：线下


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_all:

                name="全部课程";
                type=0;

                break;
            case R.id.tv_audio:
                // tv_audio maps to 2 and tv_vudio to 1, which follows the code list noted beside
                // the click wiring rather than the order in which the views are wired.
                type=2;

                name="音频";
                break;
            case R.id.tv_vudio:
                type=1;
                name="视频";

                break;
            case R.id.tv_xianxia:
                type=3;

                name="线下";

                break;
            case R.id.tv_cancel:

                type=-1;

                break;


        }
// Cancel leaves type at -1, so the caller is not told and only the dismiss below runs.
if (type!=-1){
    onChooseClick.choose(type,name);

}
        dismiss();

    }
}
