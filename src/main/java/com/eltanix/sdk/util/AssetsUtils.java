// Copies an assets folder (engine resources) into a directory on storage.
package com.eltanix.sdk.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Walks the asset folder recursively and copies every file into the matching place under destDir.
 * The walk follows the same rule in both directions, and copy is shared with verifyNeedUpdate.
 */
public final class AssetsUtils {

    private static final String TAG = "AssetsUtils";

    /** True when a file of assets/assetsDir is missing in destDir or has another size there. */
    public static boolean verifyNeedUpdate(Context context, String assetsDir, String destDir) {
        AssetManager am = context.getAssets();
        try {
            // am.list returns the entry names under the folder. An entry that has children of its
            // own is treated as a sub-folder and checked recursively; any other entry is treated
            // as a file.
            for (String name : am.list(assetsDir)) {
                String asset = assetsDir + "/" + name;
                File file = new File(destDir, name);
                // The asset is read through copy with no output only to count its bytes. A missing
                // destination file has length 0, so any non-empty asset counts as changed.
                // Example: a 1200-byte asset against a 1000-byte file returns true.
                if (am.list(asset).length > 0 ? verifyNeedUpdate(context, asset, file.getPath())
                        : file.length() != copy(am.open(asset), null)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // Any listing or read failure is treated as needing an update, so the caller copies
            // again.
            return true;
        }
        return false;
    }

    /** Copies the contents of assets/assetsDir, sub-folders included, into destDir. */
    public static void copyAssetsFolder(Context context, String assetsDir, String destDir) {
        AssetManager am = context.getAssets();
        try {
            // Creates destDir and its parents. Each recursive call does the same for its own
            // sub-folder.
            new File(destDir).mkdirs();
            for (String name : am.list(assetsDir)) {
                String asset = assetsDir + "/" + name;
                File file = new File(destDir, name);
                if (am.list(asset).length > 0) {
                    copyAssetsFolder(context, asset, file.getPath());
                } else {
                    copy(am.open(asset), new FileOutputStream(file));
                }
            }
        } catch (IOException e) {
            // A failure stops the rest of this folder's copy and is only logged, so destDir may be
            // left partly written. verifyNeedUpdate will then report that an update is needed.
            PLog.e(TAG, "copy " + assetsDir + " to " + destDir + " failed: " + e);
        }
    }

    /** Reads in to its end, writing to out when it is not null; closes both and returns the byte count. */
    private static long copy(InputStream in, OutputStream out) throws IOException {
        long count = 0;
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) > 0; count += n) {
                if (out != null) {
                    out.write(buf, 0, n);
                }
            }
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
        }
        return count;
    }
}
