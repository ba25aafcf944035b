// Stand-in for the dueeeke player 3.x VideoView: plays a url through android.media.MediaPlayer on a SurfaceView and reports play states.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dueeeke.videocontroller.StandardVideoController;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * This stub never calls onPlayerStateChanged because it has no full-screen or tiny-window
     * mode, while the library's VideoView reports those screen modes through it.
     */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private MediaPlayer player;
    private SurfaceHolder holder;
    private String url;
    private int state = STATE_IDLE;
    private OnStateChangeListener listener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SurfaceView surface = new SurfaceView(context);
        surface.getHolder().addCallback(this);
        addView(surface);
    }

    public void setVideoController(StandardVideoController controller) {
        controller.videoView = this;
        addView(controller);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentPlayState() {
        return state;
    }

    public long getCurrentPosition() {
        return state == STATE_PLAYING || state == STATE_PAUSED ? player.getCurrentPosition() : 0;
    }

    /** Opens the url and plays it once prepared; replays a paused or finished video. */
    public void start() {
        if (player != null) {
            if (state == STATE_PAUSED || state == STATE_PLAYBACK_COMPLETED) {
                player.start();
                setState(STATE_PLAYING);
            }
            return;
        }
        if (url == null) {
            return;
        }
        player = new MediaPlayer();
        if (holder != null) {
            player.setDisplay(holder);
        }
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // This stub goes straight from STATE_PREPARING to STATE_PLAYING, while the
                // library's VideoView reports STATE_PREPARED in between, a state this stub never
                // sets.
                mp.start();
                setState(STATE_PLAYING);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_PLAYBACK_COMPLETED);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(STATE_ERROR);
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            setState(STATE_PREPARING);
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            player.pause();
            setState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            start();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
            setState(STATE_IDLE);
        }
    }

    /** The stand-in has no full screen, so Back is never used up here. */
    public boolean onBackPressed() {
        return false;
    }

    private void setState(int newState) {
        state = newState;
        if (listener != null) {
            listener.onPlayStateChanged(newState);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
