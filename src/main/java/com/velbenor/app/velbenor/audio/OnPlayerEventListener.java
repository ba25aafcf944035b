package com.velbenor.app.velbenor.audio;

import com.velbenor.app.velbenor.bean.MusicBean;

/**
 * 播放音乐时状态变化
 */
public interface OnPlayerEventListener {
    /**
     * 切换歌曲
     */
    void onChange(MusicBean music);

    /**
     * 开始播放
     */
    void onPlayerStart();

    /**
     * 暂停播放
     */
    void onPlayerPause();

    /**
     * 发布进度
     */
    void onPublish(int progress);

    /**
     * 缓冲更新
     */
    void onBufferingUpdate(int percent);
}
