// Stand-in for the zml MusicSeekBar: a SeekBar that reports drags to its OnMusicListener and, while
// dragging, shows the listener's time text (and lyric text, if any) in a popup above the thumb.
package com.zml.libs.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

public class MusicSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {
    public interface OnMusicListener {
        void onProgressChanged(MusicSeekBar musicSeekBar);

        void onTrackingTouchFinish(MusicSeekBar musicSeekBar);

        String getLrcText();

        String getTimeText();
    }

    private OnMusicListener listener;
    private int timeColor = 0xCC000000, timeAndLrcColor = 0xCC000000;
    private PopupWindow popup;
    private TextView popupText;

    public MusicSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(0); // the widget starts with no length; its user sets it
        setOnSeekBarChangeListener(this);
    }

    public void setOnMusicListener(OnMusicListener listener) {
        this.listener = listener;
    }

    /** Background colour of the popup showing the time only. */
    public void setTimePopupWindowViewColor(int color) {
        timeColor = color;
    }

    /** Background colour of the popup showing time and lyric. */
    public void setTimeAndLrcPopupWindowViewColor(int color) {
        timeAndLrcColor = color;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (listener == null) return;
        popupText = new TextView(getContext());
        popupText.setTextColor(Color.WHITE);
        popupText.setPadding(16, 8, 16, 8);
        popup = new PopupWindow(popupText, -2, -2);
        showPopup();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) listener.onProgressChanged(this);
        if (popup != null) showPopup();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (popup != null) popup.dismiss();
        popup = null;
        if (listener != null) listener.onTrackingTouchFinish(this);
    }

    private void showPopup() {
        String lrc = listener.getLrcText();
        popupText.setText(lrc == null ? listener.getTimeText() : listener.getTimeText() + "\n" + lrc);
        popupText.setBackgroundColor(lrc == null ? timeColor : timeAndLrcColor);
        popupText.measure(0, 0);
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = getPaddingLeft() + (int) ((long) track * getProgress() / Math.max(getMax(), 1))
                - popupText.getMeasuredWidth() / 2;
        int y = -getHeight() - popupText.getMeasuredHeight();
        if (popup.isShowing()) {
            popup.update(this, x, y, -1, -1);
        } else {
            popup.showAsDropDown(this, x, y);
        }
    }
}
