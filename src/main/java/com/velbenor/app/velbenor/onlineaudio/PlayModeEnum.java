/*
 * Maps each play mode to the int that Preferences stores, and turns a stored int back into a mode.
 */
package com.velbenor.app.velbenor.onlineaudio;

/**
 * Play modes; value() is the stored preference and the iv_mode image level.
 */
public enum PlayModeEnum {
    LOOP(0), SHUFFLE(1), SINGLE(2);

    private final int value;

    PlayModeEnum(int value) {
        this.value = value;
    }

    public static PlayModeEnum valueOf(int value) {
        for (PlayModeEnum mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        // Any unmatched int, such as 3 or -1, reads as LOOP, so callers never get null.
        return LOOP;
    }

    public int value() {
        return value;
    }
}
