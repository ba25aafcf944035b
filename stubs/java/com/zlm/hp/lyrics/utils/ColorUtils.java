// Stand-in for the zlm lyrics library's ColorUtils: colour strings to colour ints.
package com.zlm.hp.lyrics.utils;

import android.graphics.Color;

public class ColorUtils {
    public static int parserColor(String color) {
        return Color.parseColor(color);
    }
}
