/*
 * Copies the eltanix asset tree into a directory of the same name at the external storage root,
 * each time write runs, through utilcode's ResourceUtils.
 */
package com.velbenor.app.velbenor.utils;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.ResourceUtils;

/**
 * Places the speech engine's resources (assets/eltanix, with resource/decoder.conf) on external
 * storage, where the speech screens read them.
 */
public class WriteToSD {
    private static final String DIR = "eltanix";

    public WriteToSD(Context context) {
    }

    public void write() {
        ResourceUtils.copyFileFromAssets(DIR, Environment.getExternalStorageDirectory() + "/" + DIR);
    }
}
