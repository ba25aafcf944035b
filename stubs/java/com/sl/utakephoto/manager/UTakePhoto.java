// Stand-in for the UTakePhoto picker: entry point that starts a take for an Activity.
package com.sl.utakephoto.manager;

import android.app.Activity;

public class UTakePhoto {
    public static TakePhotoManager with(Activity activity) {
        return new TakePhotoManager(activity);
    }
}
