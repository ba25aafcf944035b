/*
 * Builds a full-screen popup from the pop_share layout and wires its controls to a caller-supplied
 * OnShareClick. The cancel control dismisses the popup, while the two platform icons only report
 * which target was tapped. The caller does the sharing and decides whether and when to dismiss.
 */
package com.velbenor.app.velbenor.share;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.velbenor.app.velbenor.R;

public class SharePop extends PopupWindow{
    private Context context;
    private OnShareClick onShareClick;
    private View contentView;

    public SharePop(Context context, OnShareClick onShareClick) {
        this.context = context;
        this.onShareClick = onShareClick;
        // init runs last because it inflates with the stored context, and the click listeners it
        // installs read onShareClick when tapped.
        init();
    }

    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background together with focusable and outside-touchable lets the back key
        // and outside touches dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The icon listeners do not call dismiss, so the popup stays open until the callback or
        // the user closes it.
        contentView.findViewById(R.id.iv_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onShareClick.shareWechat();
            }
        });
        contentView.findViewById(R.id.iv_moment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick.shareMoment();
            }
        });

    }
    /**
     * Implemented by the caller; each method is invoked from the matching icon's click listener on
     * the UI thread.
     */
    public interface OnShareClick{
        void shareWechat();
        void shareMoment();
    }
}
