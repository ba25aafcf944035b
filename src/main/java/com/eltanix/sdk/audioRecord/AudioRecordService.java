// The service-mode recorder's listener, fed by an AudioRecordThread (see ServiceAudioRecord).
package com.eltanix.sdk.audioRecord;

/**
 * Adapts AudioRecordThread callbacks to a RecordServiceListener. Audio chunks are passed through
 * unchanged, and state changes keep only the state code.
 */
public final class AudioRecordService implements AudioRecordThread.Listener {

    private final RecordServiceListener listener;

    AudioRecordService(RecordServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRecordData(byte[] audio, int offset, int size) {
        listener.onAudioData(audio, offset, size);
    }

    @Override
    public void onStateChange(int state, int sessionId, String msg) {
        // The sessionId and msg arguments are dropped, so the listener sees only the numeric
        // state.
        listener.onState(state);
    }

    public interface RecordServiceListener {
        /** 257 record failed, 258 started, 259 finished (AsyncTaskAudioRecord.Listener codes). */
        void onState(int state);

        void onAudioData(byte[] data, int offset, int length);
    }
}
