/*
 * Static accessors over the default SPUtils store; each getter supplies its own default, so a
 * fresh install reads LOOP, speed row 1 and timer row 0.
 */
package com.velbenor.app.velbenor.onlineaudio;

import com.blankj.utilcode.util.SPUtils;

/**
 * Player settings kept in SharedPreferences.
 */
public class Preferences {
    private static final String PLAY_MODE = "play_mode";

    public static int getPlayMode() {
        return SPUtils.getInstance().getInt(PLAY_MODE, PlayModeEnum.LOOP.value());
    }

    /**
     * Takes the raw int, so callers pass mode.value(); nothing checks that it is 0, 1 or 2.
     */
    public static void savePlayMode(int mode) {
        SPUtils.getInstance().put(PLAY_MODE, mode);
    }

    /** Selected row of the speed dialog (1 = "1.0X"). */
    public static int getPlaybs() {
        return SPUtils.getInstance().getInt("play_bs", 1);
    }

    /** Selected row of the timer dialog (0 = off). */
    public static int getPlaydsrw() {
        return SPUtils.getInstance().getInt("play_dsrw", 0);
    }
}
