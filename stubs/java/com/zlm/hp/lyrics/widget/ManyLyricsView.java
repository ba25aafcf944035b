// Stand-in for the zlm lyrics library's ManyLyricsView: draws the timed lines around the current one
// (highlighted), following its own clock started by play(time).
package com.zlm.hp.lyrics.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zlm.hp.lyrics.LyricsReader;

public class ManyLyricsView extends AbstractLrcView {
    public interface OnLrcClickListener {
        void onLrcPlayClicked(int time);
    }

    /** Status 1 = loading, 4 = lyrics shown, 5 = no lyrics; player status 1 = playing. */
    private volatile int lrcStatus;
    private volatile LyricsReader reader;
    private boolean playing;
    private int pausedTime;
    private long startAt;
    private int color = Color.WHITE, hlColor = Color.YELLOW;
    private boolean touchAble = true;
    private SearchLyricsListener searchListener;
    private OnLrcClickListener clickListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;

    public ManyLyricsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        lineHeight = paint.getTextSize() * 2;
    }

    public void setPaintColor(int[] colors, boolean invalidateNow) {
        // Only the first colour is used here, while the library paints the text with a gradient
        // across all the given colours.
        color = colors[0];
        if (invalidateNow) invalidate();
    }

    public void setPaintHLColor(int[] colors, boolean invalidateNow) {
        hlColor = colors[0];
        if (invalidateNow) invalidate();
    }

    public void setSearchLyricsListener(SearchLyricsListener listener) {
        searchListener = listener;
    }

    public void setOnLrcClickListener(OnLrcClickListener listener) {
        clickListener = listener;
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    /** May be called off the main thread. */
    public void setLyricsReader(LyricsReader reader) {
        this.reader = reader;
        setLrcStatus(reader != null && !reader.times.isEmpty() ? 4 : 5);
    }

    /** May be called off the main thread. */
    public void setLrcStatus(int status) {
        lrcStatus = status;
        postInvalidate();
    }

    public int getLrcStatus() {
        return lrcStatus;
    }

    public int getLrcPlayerStatus() {
        return playing ? 1 : 0;
    }

    public void initLrcData() {
        reader = null;
        playing = false;
        seekto(0);
        lrcStatus = 0;
    }

    public void release() {
        initLrcData();
    }

    public void play(int time) {
        seekto(time);
        playing = true;
    }

    public void pause() {
        pausedTime = playTime();
        playing = false;
    }

    public void resume() {
        play(pausedTime);
    }

    public void seekto(int time) {
        pausedTime = time;
        startAt = SystemClock.uptimeMillis() - time;
        invalidate();
    }

    private int playTime() {
        return playing ? (int) (SystemClock.uptimeMillis() - startAt) : pausedTime;
    }

    /** Index of the line playing at time, -1 before the first. */
    private int lineAt(LyricsReader r, int time) {
        int i = 0;
        while (i < r.times.size() && r.times.get(i) <= time) i++;
        return i - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        LyricsReader r = reader;
        float x = getWidth() / 2f, y = getHeight() / 2f;
        if (r == null || lrcStatus != 4) {
            if (lrcStatus == 5) {
                paint.setColor(color);
                canvas.drawText("暂无歌词", x, y, paint);
            }
            return;
        }
        int current = lineAt(r, playTime());
        int middle = Math.max(current, 0);
        for (int i = 0; i < r.texts.size(); i++) {
            float lineY = y + (i - middle) * lineHeight;
            if (lineY > -lineHeight && lineY < getHeight() + lineHeight) {
                paint.setColor(i == current ? hlColor : color);
                canvas.drawText(r.texts.get(i), x, lineY, paint);
            }
        }
        if (playing) postInvalidateDelayed(100);
    }

    /** A tap asks for lyrics when there are none, otherwise (if touchable) reports the tapped line's time. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        LyricsReader r = reader;
        if (r == null || lrcStatus != 4) {
            if (searchListener != null) searchListener.goToSearchLrc();
        } else if (touchAble && clickListener != null) {
            // This stub has no dragging, so a tap picks a line by its distance from the middle of
            // the view. The library instead lets the lyrics be dragged and reports the time of the
            // line under its centre indicator when its play button is pressed.
            int i = Math.max(lineAt(r, playTime()), 0) + Math.round((event.getY() - getHeight() / 2f) / lineHeight);
            if (i >= 0 && i < r.times.size()) clickListener.onLrcPlayClicked(r.times.get(i));
        }
        return true;
    }
}
