/*
 * Wraps ProgressDialog in a fixed horizontal, non-cancellable style; callers drive it through
 * update() and end it with finish().
 */
package com.velbenor.app.velbenor.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Download progress dialog: a horizontal bar from 0 to 100 that the user cannot cancel.
 */
public class MProgressDialog extends ProgressDialog {

    public MProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMessage("下载中...");
        setCancelable(false);
    }

    public void update(int progress) {
        setProgress(progress);
    }

    /**
     * Despite the name this only dismisses the dialog; the same object can be shown again.
     */
    public void finish() {
        dismiss();
    }
}
