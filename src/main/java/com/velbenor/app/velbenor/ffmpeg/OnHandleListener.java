/*
 * Listener for a handled operation, called when it begins and when it ends with a result code and
 * message.
 */
package com.velbenor.app.velbenor.ffmpeg;

public interface OnHandleListener {
    void onBegin();

    void onEnd(int resultCode, String resultMsg);
}
