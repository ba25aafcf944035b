/*
 * Callbacks through which a player reports progress, program changes, start, pause and buffering;
 * ControlPanel implements them to update its bar.
 */
package com.velbenor.app.velbenor.onlineaudio;

import com.velbenor.app.velbenor.bean.ProgramBean;

public interface OnPlayerEventListener {
    /**
     * 播放进度回调
     */
    void onPublish(int progress);

    /**
     * 歌曲改变回调
     */
    void onChange(ProgramBean program);

    /**
     * 歌曲开始播放回调
     */
    void onPlayerStart();

    /**
     * 歌曲暂停回调
     */
    void onPlayerPause();

    /**
     * 缓冲进度回调
     */
    void onBufferingUpdate(int percent);
}
