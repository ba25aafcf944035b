/*
 * Opens a map app on a point through a geo: intent and shows a short toast when no installed app
 * can handle it.
 */
package com.velbenor.app.velbenor.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.blankj.utilcode.util.ToastUtils;

public class MapUtils {

    /** Opens the place (x = longitude, y = latitude) in whichever map app handles geo: links. */
    public static void selectMap(Context context, double x, double y, String address) {
        // geo: takes latitude first, so x=116.4 and y=39.9 give "39.9,116.4", which serves as both
        // the centre and the labelled query.
        String at = y + "," + x;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("geo:" + at + "?q=" + at + "(" + Uri.encode(address) + ")")));
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("未安装地图应用");
        }
    }
}
