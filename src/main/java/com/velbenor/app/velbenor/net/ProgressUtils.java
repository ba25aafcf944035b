/*
 * Keeps one static progress dialog shared by every caller. Each show replaces any dialog already
 * visible with a new one for the given context, and the static dismiss hides whichever dialog is
 * current.
 */
package com.velbenor.app.velbenor.net;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressUtils {
    private static ProgressUtils instance;// 单例模式

    private ProgressUtils() {
    }

    private static ProgressDialog dialog;

    public void show(Context context) {
        show(context, null);
    }

    public static ProgressUtils getInstance() {
        if (instance == null) {
            instance = new ProgressUtils();
        }
        return instance;
    }

    public boolean isShowing(){
        if(dialog == null){
            return false;
        }else {
            return dialog.isShowing();
        }

    }


    public void show(Context context, String msg) {
        if (dialog == null) {
            dialog = new ProgressDialog(context);
        }else {
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            // A fresh dialog is created each time so it belongs to the context passed now rather
            // than to an earlier activity.
            dialog = new ProgressDialog(context);
        }

        if (msg == null) {
            // With no message given, a default "loading..." text is shown.
            msg = "加载中...";
        }
        dialog.setMessage(msg);
        // Cancelable, so the back key can close the dialog without waiting for the request.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Static so callbacks can hide the dialog without an instance. It does nothing when no dialog
     * is showing.
     */
    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
