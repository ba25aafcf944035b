/*
 * Singleton state machine around one MediaPlayer. play() resets the player and prepares it
 * asynchronously (PREPARING), the prepared callback starts it (PLAYING), playPause toggles between
 * PLAYING and PAUSE, and stopPlayer or an error returns it to IDLE. On completion the queue
 * advances according to the play mode in Preferences. The queue list is shared with MyApplication,
 * and addAndPlay edits it in place. The notification and the media session are updated only after
 * init has supplied a context.
 */
package com.velbenor.app.velbenor.onlineaudio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.velbenor.app.velbenor.base.MyApplication;
import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.bean.UserBean;
import com.velbenor.app.velbenor.notifier.MediaSessionManager;
import com.velbenor.app.velbenor.ui.notification.NotificationUtil;
import com.velbenor.app.velbenor.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Plays the queue MyApplication.getVideoList() through one MediaPlayer and reports to the
 * listeners: onChange per track, start/pause, progress (ms) each second while playing, buffering.
 */
public class AudioPlayer {
    /**
     * Only play, startPlayer, pausePlayer and stopPlayer change state. The MediaPlayer's position
     * and duration are read only in PLAYING or PAUSE, where the player has been prepared.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * The handler uses the main looper, so the once-a-second progress ticks reach listeners on the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnPlayerEventListener> listeners = new ArrayList<>();
    private final Random random = new Random();
    /** Set by PlayService, which also sets up the notification and media session. */
    private Context context;
    /**
     * position is -1 until the first play; until then getPlayMusic returns null and playPause
     * starts from entry 0.
     */
    private int position = -1;
    private int state = STATE_IDLE;
    private float speed = 1f;

    private static class SingletonHolder {
        private static final AudioPlayer INSTANCE = new AudioPlayer();
    }

    public static AudioPlayer get() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Reposts itself every 1000 ms only while PLAYING, so the loop ends by itself once the state
     * changes. Pause and stop also remove any pending post.
     */
    private final Runnable publishRunnable = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (OnPlayerEventListener listener : listeners) {
                    listener.onPublish((int) getAudioPosition());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    private AudioPlayer() {
        // Starts playback only if the state is still PREPARING, so a late prepared callback cannot
        // restart playback after the state has moved on.
        mediaPlayer.setOnPreparedListener(mp -> {
            if (isPreparing()) {
                startPlayer();
            }
        });
        // SINGLE mode replays the same entry. Any other mode goes through next(), which wraps from
        // the last entry to the first.
        mediaPlayer.setOnCompletionListener(mp -> {
            if (Preferences.getPlayMode() == PlayModeEnum.SINGLE.value()) {
                play(position);
            } else {
                next();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            for (OnPlayerEventListener listener : listeners) {
                listener.onBufferingUpdate(percent);
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener and skip ahead.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            stopPlayer();
            return true;
        });
    }

    public void init(Context context) {
        this.context = context;
    }

    public void addOnPlayEventListener(OnPlayerEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnPlayEventListener(OnPlayerEventListener listener) {
        listeners.remove(listener);
    }

    private List<ProgramBean> getList() {
        return MyApplication.getAppContext().getVideoList();
    }

    /** Plays the queue entry with the program's id, adding the program at the end if absent. */
    public void addAndPlay(ProgramBean music) {
        // For example, with queue ids [5, 8], id 8 plays index 1, while id 9 is appended and plays
        // index 2.
        List<ProgramBean> list = getList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == music.getId()) {
                play(i);
                return;
            }
        }
        list.add(music);
        play(list.size() - 1);
    }

    /** Plays queue entry index, wrapping around both ends of the queue. */
    private void play(int index) {
        List<ProgramBean> list = getList();
        if (list.isEmpty()) {
            return;
        }
        // For example, with size 3, index -1 gives (-1 + 3) % 3 = 2 and index 4 gives (1 + 3) % 3
        // = 1, so prev and next wrap around.
        position = (index % list.size() + list.size()) % list.size();
        ProgramBean music = list.get(position);
        // The id is saved before loading, so it is recorded even if setDataSource fails.
        SPUtils.getInstance().put("music_id", String.valueOf(music.getId()));
        try {
            // reset puts the player back in its idle state, which setDataSource requires. On
            // failure the state becomes IDLE, yet listeners still get onChange for this entry.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(music.getFileUrl());
            mediaPlayer.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            e.printStackTrace();
            state = STATE_IDLE;
        }
        for (OnPlayerEventListener listener : listeners) {
            listener.onChange(music);
        }
    }

    public void playPause() {
        // While preparing, a toggle cancels the load. From IDLE it replays the current entry, or
        // entry 0 if nothing has played yet.
        if (isPreparing()) {
            stopPlayer();
        } else if (isPlaying()) {
            pausePlayer();
        } else if (isPausing()) {
            startPlayer();
        } else {
            play(Math.max(position, 0));
        }
    }

    private void startPlayer() {
        mediaPlayer.start();
        state = STATE_PLAYING;
        // A stored non-default speed is reapplied on every start, because a freshly reset player
        // begins at normal speed.
        if (speed != 1f) {
            applySpeed();
        }
        // Removing the runnable before posting it keeps a single tick loop, even when start is
        // called while a tick is pending.
        handler.removeCallbacks(publishRunnable);
        handler.post(publishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerStart();
        }
        if (context != null) {
            NotificationUtil.get().showPlay(getPlayMusic());
            MediaSessionManager.get().update();
        }
    }

    private void pausePlayer() {
        mediaPlayer.pause();
        state = STATE_PAUSE;
        handler.removeCallbacks(publishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
        if (context != null) {
            NotificationUtil.get().showPause(getPlayMusic());
            MediaSessionManager.get().update();
        }
    }

    public void stopPlayer() {
        // Returns early in IDLE, so repeated stops send no duplicate onPlayerPause. Listeners get
        // onPlayerPause for a stop as well, and the notification is not changed.
        if (state == STATE_IDLE) {
            return;
        }
        mediaPlayer.reset();
        state = STATE_IDLE;
        handler.removeCallbacks(publishRunnable);
        for (OnPlayerEventListener listener : listeners) {
            listener.onPlayerPause();
        }
        if (context != null) {
            MediaSessionManager.get().update();
        }
    }

    public void next() {
        move(1);
    }

    public void prev() {
        move(-1);
    }

    /**
     * SHUFFLE picks at random; the other modes step through the queue. A level-1 piece is
     * skipped for a user whose role is 1 or for nobody, as the play list refuses it.
     */
    private void move(int step) {
        List<ProgramBean> list = getList();
        int size = list.size();
        if (size > 0) {
            // For example, with size 4, position 3 and step 1, first is 4, which is checked as
            // slot 0, then slot 1 and so on. prev from position 0 checks slots 3, 2, 1 and 0 in
            // that order. SHUFFLE starts at a random slot and walks forward or back from there. If
            // every entry is refused, nothing plays and position stays unchanged.
            int first = Preferences.getPlayMode() == PlayModeEnum.SHUFFLE.value() ? random.nextInt(size) : position + step;
            UserBean user = UserUtils.getUser();
            for (int i = 0; i < size; i++) {
                int index = first + i * step;
                // play(index) receives the unwrapped index and does the same wrapping itself.
                if (list.get((index % size + size) % size).getLevel() != 1 || user != null && user.getUserRole() != 1) {
                    play(index);
                    return;
                }
            }
        }
    }

    public void seekTo(int msec) {
        if (isPlaying() || isPausing()) {
            // Listeners get the new position at once instead of at the next tick. Only the media
            // session is refreshed, not the notification.
            mediaPlayer.seekTo(msec);
            for (OnPlayerEventListener listener : listeners) {
                listener.onPublish(msec);
            }
            if (context != null) {
                MediaSessionManager.get().update();
            }
        }
    }

    /** Kept for later tracks; a speed of 0 or less is ignored. */
    public void setPlayerSpeed(float speed) {
        if (speed > 0) {
            this.speed = speed;
            // While paused the speed is only stored; startPlayer applies it when playback resumes.
            if (isPlaying()) {
                applySpeed();
            }
        }
    }

    private void applySpeed() {
        mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
    }

    public ProgramBean getPlayMusic() {
        List<ProgramBean> list = getList();
        // The bounds check is needed because position is -1 before any play and the shared queue
        // can shrink afterwards.
        return position >= 0 && position < list.size() ? list.get(position) : null;
    }

    public long getAudioPosition() {
        // Returns 0 in IDLE or PREPARING instead of asking the MediaPlayer, which has no valid
        // position in those states.
        return isPlaying() || isPausing() ? mediaPlayer.getCurrentPosition() : 0;
    }

    public long getDuration() {
        return isPlaying() || isPausing() ? mediaPlayer.getDuration() : 0;
    }

    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    public boolean isPausing() {
        return state == STATE_PAUSE;
    }

    public boolean isPreparing() {
        return state == STATE_PREPARING;
    }
}
