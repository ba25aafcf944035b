/*
 * Shows a full-width popup of charge-type options and reports the tapped option to the caller. The
 * constructor stores the context and callback, then calls init, which inflates the layout and
 * routes every option view to this popup's own onClick. onClick turns the tapped view into a type
 * code and a label. It calls back only when the code is not -1, then closes the popup in every
 * case, so the cancel view closes it without a callback.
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

public class ChooseChargeTypePop extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Context context;
    /**
     * Holds the last chosen code and starts at 0. The value -1 marks cancel and suppresses the
     * callback.
     */
    private int type = 0;
    private String name;


    private OnChooseClick onChooseClick;

    public ChooseChargeTypePop(Context context, OnChooseClick onChooseClick)

    {

        this.context = context;
        this.onChooseClick = onChooseClick;
        init();
    }

    public interface OnChooseClick {
        /**
         * Receives code 0, 1 or 2 together with the label that onClick set for that code.
         */
        void choose(int type, String name);

    }










    private void init() {
        // The layout is inflated with no parent because the PopupWindow supplies its own container
        // through setContentView.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_charge_type, null);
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

        // The ColorDrawable above is fully transparent. A focusable window with a non-null
        // background closes on outside touches.
        this.setOutsideTouchable(true);


        contentView.findViewById(R.id.tv_all).setOnClickListener(this);
        contentView.findViewById(R.id.tv_need_pay).setOnClickListener(this);
        contentView.findViewById(R.id.tv_free).setOnClickListener(this);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(this);   // 0:全部课程；1：收费，2：免费


    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_all:

                name = "全部课程";
                type = 0;

                break;
            case R.id.tv_need_pay:
                type = 1;


                name = "收费";
                break;
            case R.id.tv_free:
                type = 2;
                name = "免费";

                break;

            case R.id.tv_cancel:

                type = -1;

                break;


        }
        // Example: tapping tv_free sets type 2 and its label, so choose(2, name) runs. Tapping
        // tv_cancel sets -1, so only dismiss runs.
        if (type != -1) {
            onChooseClick.choose(type, name);

        }
        dismiss();

    }
}
