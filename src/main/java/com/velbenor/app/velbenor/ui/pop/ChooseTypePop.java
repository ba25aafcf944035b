/*
 * Shows a full-width popup listing six category options plus cancel and reports the chosen one to
 * the caller. The constructor saves the callback and then runs init, which inflates the layout and
 * makes this popup the click listener of each option view. onClick assigns a code from 0 to 5 and
 * a label, calls choose unless cancel set the code to -1, and always dismisses afterwards.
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

public class ChooseTypePop extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context;
    /**
     * Holds the code of the most recent tap and starts at 0. A cancel tap sets -1, which onClick
     * treats as "no choice".
     */
    private int type = 0;
    private String name;

    public interface OnChooseClick {
        /**
         * Receives code 0 for tv_all, 1 for tv_shuo, 2 for tv_xue, 3 for tv_dou, 4 for tv_chang
         * and 5 for tv_yan, with the label set for it.
         */
        void choose(int type, String name);

    }

    private OnChooseClick onChooseClick;

    public ChooseTypePop(Context context, OnChooseClick onChooseClick)

    {

        this.context = context;
        this.onChooseClick = onChooseClick;
        init();
    }


    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_type, null);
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

        // The background is fully transparent. It must be non-null so outside taps close the
        // window.
        this.setOutsideTouchable(true);


        contentView.findViewById(R.id.tv_all).setOnClickListener(this);
        contentView.findViewById(R.id.tv_shuo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_xue).setOnClickListener(this);
        contentView.findViewById(R.id.tv_dou).setOnClickListener(this);
        contentView.findViewById(R.id.tv_chang).setOnClickListener(this);
        contentView.findViewById(R.id.tv_yan).setOnClickListener(this);
        // Cancel shares this listener. It is told apart in onClick by the -1 code, not by a
        // separate handler.
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_all:

                name = "全部类型";
                type = 0;
                break;
            case R.id.tv_shuo:

                name = "说";
                type = 1;
                break;
            case R.id.tv_xue:
                name = "学";
                type = 2;
                break;

            case R.id.tv_dou:

                name = "逗";
                type = 3;
                break;

            case R.id.tv_chang:

                name = "唱";
                type = 4;
                break;

            case R.id.tv_yan:

                name = "演";
                type = 5;
                break;


            // Cancel sets no label, so name keeps whatever value it had, but no callback is made.
            case R.id.tv_cancel:

                type = -1;

                break;


        }
        // Example: tapping tv_chang gives choose(4, name), then dismiss. Tapping tv_cancel gives
        // only dismiss.
        if (type != -1) {
            onChooseClick.choose(type, name);

        }
        dismiss();

    }
}
