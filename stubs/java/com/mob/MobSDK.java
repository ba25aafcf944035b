// Stand-in for the Mob SDK core: hands out the application context.
package com.mob;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class MobSDK {
    public static Context getContext() {
        return Utils.getApp();
    }
}
