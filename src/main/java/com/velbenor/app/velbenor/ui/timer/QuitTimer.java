/*
 * Process-wide countdown that ticks once a second on the main looper, reports the milliseconds
 * left to a listener, and sends a stop action to PlayService when time runs out. It also passes a
 * play count on to the same listener. init must be called before start or stop, since both use the
 * handler it creates.
 */
package com.velbenor.app.velbenor.ui.timer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.velbenor.app.velbenor.onlineaudio.PlayService;

public class QuitTimer  {

    private OnTimerListener listener;
    private Context context;
    private Handler handler;
    private long timerRemain;

    private QuitTimer() {
    }

    private static class SingletonHolder {
        private static final QuitTimer sInstance = new QuitTimer();
    }

    public static QuitTimer get() {
        return SingletonHolder.sInstance;
    }

    private Runnable mQuitRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run takes off one second and reschedules itself while time remains. The run
            // that reaches zero or below sends the stop command instead of a tick.
            timerRemain -= 1000;
            if (timerRemain > 0) {
                if (listener != null)
                    listener.onTimer(timerRemain);
                handler.postDelayed(this, 1000);
            } else {
                PlayService.startCommand(context, "com.velbenor.app.velbenor.ACTION_STOP");
            }
        }
    };

    public void init(Context context) {
        // Holds the application context so the singleton does not keep an activity alive.
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
    }

    public void setOnTimerListener(OnTimerListener listener) {
        this.listener = listener;
    }


    private int playNum;

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
        if (listener != null)
            listener.onPlayNum(playNum);
    }


    public void start(long milli) {
        // Cancels any countdown already running, so a restart never leaves two tick chains.
        stop();
        if (milli > 0) {
            timerRemain = milli;
            // The extra second is used up by the first run, which is posted at once. start(5000)
            // therefore reports 5000, 4000, 3000, 2000 and 1000 on successive ticks, then stops
            // playback about five seconds later.
            timerRemain += 1000;
            handler.post(mQuitRunnable);
        } else {
            // A zero or negative time only reports 0 to the listener; nothing is scheduled.
            timerRemain = 0;
            if (listener != null)
                listener.onTimer(timerRemain);
        }
    }

    public void stop() {
        handler.removeCallbacks(mQuitRunnable);
    }


    public interface OnTimerListener {
        void onTimer(long remain);

        void onPlayNum(int playNum);
    }

}
