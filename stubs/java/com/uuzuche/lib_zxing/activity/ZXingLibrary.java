// Stand-in for lib_zxing's ZXingLibrary: the stand-in scanner has no camera view to size, so there is nothing to set up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
