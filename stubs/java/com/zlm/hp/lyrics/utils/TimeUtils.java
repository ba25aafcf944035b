// Stand-in for the zlm lyrics library's TimeUtils: milliseconds as "mm:ss".
package com.zlm.hp.lyrics.utils;

import java.util.Locale;

public class TimeUtils {
    public static String parseMMSSString(int ms) {
        int s = Math.max(ms, 0) / 1000;
        return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60);
    }
}
