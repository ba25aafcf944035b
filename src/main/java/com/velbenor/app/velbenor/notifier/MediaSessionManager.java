/*
 * A single instance, created on the first get(), holds one MediaSession. PlayService must call
 * init before any update, because update uses the session without a null check. Each update
 * rebuilds the playback state from AudioPlayer's current values, and also the metadata when a
 * track is loaded.
 */
package com.velbenor.app.velbenor.notifier;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;

import com.velbenor.app.velbenor.bean.ProgramBean;
import com.velbenor.app.velbenor.onlineaudio.AudioPlayer;
import com.velbenor.app.velbenor.onlineaudio.PlayService;

/**
 * Publishes the player's current track and state on a MediaSession owned by PlayService.
 */
public class MediaSessionManager {
    private MediaSession mediaSession;

    private static class SingletonHolder {
        private static final MediaSessionManager INSTANCE = new MediaSessionManager();
    }

    public static MediaSessionManager get() {
        return SingletonHolder.INSTANCE;
    }

    public void init(PlayService service) {
        mediaSession = new MediaSession(service, "PlayService");
        mediaSession.setActive(true);
    }

    /** Called by AudioPlayer after each start, pause, stop and seek. */
    public void update() {
        AudioPlayer player = AudioPlayer.get();
        // PREPARING counts as neither playing nor pausing, so it is published as STATE_STOPPED
        // with position 0. The speed is always reported as 1, even when a different player speed
        // is set.
        int state = player.isPlaying() ? PlaybackState.STATE_PLAYING
                : player.isPausing() ? PlaybackState.STATE_PAUSED : PlaybackState.STATE_STOPPED;
        mediaSession.setPlaybackState(new PlaybackState.Builder()
                .setState(state, player.getAudioPosition(), 1f).build());
        ProgramBean music = player.getPlayMusic();
        if (music != null) {
            mediaSession.setMetadata(new MediaMetadata.Builder()
                    .putString(MediaMetadata.METADATA_KEY_TITLE, music.getName())
                    .putString(MediaMetadata.METADATA_KEY_ARTIST, music.getAuthor())
                    .putLong(MediaMetadata.METADATA_KEY_DURATION, player.getDuration())
                    .build());
        }
    }
}
