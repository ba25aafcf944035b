// The recorder AIBSSolution uses when isUseThisFunction is set; it records 16 kHz mono PCM on an AudioRecordThread.
package com.eltanix.sdk.audioRecord;

import android.content.Context;

public final class ServiceAudioRecord {

    /**
     * Read by callers to choose this recorder; nothing in this class reads it.
     */
    public static boolean isUseThisFunction;
    private static ServiceAudioRecord instance;
    private AudioRecordThread thread;

    /** The context is not needed to record here. */
    public static synchronized ServiceAudioRecord getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceAudioRecord();
        }
        return instance;
    }

    public synchronized void startRecord(AudioRecordService.RecordServiceListener listener) {
        // Stopping first ensures at most one AudioRecordThread runs. A second startRecord replaces
        // the first recording, and the first recording's listener goes with it.
        stopRecord();
        thread = new AudioRecordThread(new AudioRecordService(listener), 16000);
        thread.startRecord(0);
    }

    public synchronized void stopRecord() {
        if (thread != null) {
            thread.stopRecord();
            // Cleared so that a repeated stopRecord, including the one startRecord makes, does
            // nothing.
            thread = null;
        }
    }
}
