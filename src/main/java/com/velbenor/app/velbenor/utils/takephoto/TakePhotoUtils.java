/*
 * Opens the camera or the album through UTakePhoto for an activity, with optional cropping and
 * default compression, and delivers the result to a Single or Multi callback. Every public
 * overload funnels into getPhoto, and the overloads differ only in source type, crop options and
 * callback type. When no crop options are given, null is passed on to setCrop.
 */
package com.velbenor.app.velbenor.utils.takephoto;

import android.app.Activity;

import com.sl.utakephoto.compress.CompressConfig;
import com.sl.utakephoto.crop.CropOptions;
import com.sl.utakephoto.manager.ITakePhotoResult;
import com.sl.utakephoto.manager.TakePhotoManager;
import com.sl.utakephoto.manager.UTakePhoto;

public class TakePhotoUtils {

    private static final int TYPE_CAMERA = 1;

    private static final int TYPE_ALBUM = 2;

    public static void camera(Activity activity, TakePhotoCallback.Single callback) {
        getPhoto(activity, TYPE_CAMERA, null, callback);
    }

    public static void camera(Activity activity, CropOptions cropOptions, TakePhotoCallback.Single callback) {
        getPhoto(activity, TYPE_CAMERA, cropOptions, callback);
    }

    public static void album(Activity activity, TakePhotoCallback.Single callback) {
        getPhoto(activity, TYPE_ALBUM, null, callback);
    }

    public static void album(Activity activity, CropOptions cropOptions, TakePhotoCallback.Single callback) {
        getPhoto(activity, TYPE_ALBUM, cropOptions, callback);
    }

    /**
     * The source is the same album as in the Single overload; the callback type decides whether
     * the caller gets the first URI or the whole list.
     */
    public static void album(Activity activity, TakePhotoCallback.Multi callback) {
        getPhoto(activity, TYPE_ALBUM, null, callback);
    }

    public static void album(Activity activity, CropOptions cropOptions, TakePhotoCallback.Multi callback) {
        getPhoto(activity, TYPE_ALBUM, cropOptions, callback);
    }

    private static void getPhoto(Activity activity, int type, CropOptions cropOptions, ITakePhotoResult callback) {
        TakePhotoManager manager = UTakePhoto.with(activity);
        // Any type other than TYPE_CAMERA opens the album.
        if (type == TYPE_CAMERA) {
            manager = manager.openCamera();
        } else {
            manager = manager.openAlbum();
        }

        manager.setCrop(cropOptions);
        // Every request gets a compression config built from the builder's defaults.
        manager.setCompressConfig(new CompressConfig.Builder().create());
        manager.build(callback);
    }
}
