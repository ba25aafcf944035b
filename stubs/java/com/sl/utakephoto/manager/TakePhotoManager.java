// Stand-in for the UTakePhoto picker on a device without camera or gallery: a take writes a plain-colour
// JPEG (sized by the crop options) into the cache dir and returns its Uri.
package com.sl.utakephoto.manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.exception.TakeException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

public class TakePhotoManager {
    private final Activity activity;
    private boolean camera;
    private CropOptions crop;
    private CompressConfig compress;

    TakePhotoManager(Activity activity) {
        this.activity = activity;
    }

    public TakePhotoManager openCamera() {
        camera = true;
        return this;
    }

    public TakePhotoManager openAlbum() {
        camera = false;
        return this;
    }

    public TakePhotoManager setCrop(CropOptions crop) {
        this.crop = crop;
        return this;
    }

    public TakePhotoManager setCompressConfig(CompressConfig compress) {
        this.compress = compress;
        return this;
    }

    /**
     * This stub reports success synchronously, before build returns, and never calls takeCancel.
     * The real picker reports only after its camera or gallery screen closes, and it cancels when
     * the user backs out.
     */
    public void build(ITakePhotoResult result) {
        int w = 400, h = 400;
        if (crop != null && crop.outputX > 0 && crop.outputY > 0) {
            w = crop.outputX;
            h = crop.outputY;
        } else if (crop != null && crop.aspectX > 0 && crop.aspectY > 0) {
            h = w * crop.aspectY / crop.aspectX;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(camera ? 0xFF808080 : 0xFF4A90E2);
        File file = new File(activity.getCacheDir(), (camera ? "camera_" : "album_") + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, compress == null ? 100 : compress.quality, out);
        } catch (IOException e) {
            result.takeFailure(new TakeException(1));
            return;
        } finally {
            bitmap.recycle();
        }
        result.takeSuccess(Collections.singletonList(Uri.fromFile(file)));
    }
}
