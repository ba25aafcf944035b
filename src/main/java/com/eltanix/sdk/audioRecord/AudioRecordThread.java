/*
 * Records mono 16-bit PCM from the microphone on a dedicated thread and hands each read to a
 * Listener with start, error and finish states. startRecord stores the session id and starts the
 * thread. run then replaces any recorder left in the shared static field, starts it, and reads
 * until isRunning is cleared. Errors call stopRecord and report STATE_RECORD_ERROR. After an error
 * inside the loop the loop still exits normally, so ERROR is followed by FINISH; only an
 * initialization failure returns with ERROR alone.
 */
package com.eltanix.sdk.audioRecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.eltanix.sdk.util.PLog;
import com.eltanix.sdk.util.SysInfo;

import java.io.FileOutputStream;

/**
 * android平台音频录音的线程
 */
public final class AudioRecordThread extends Thread {
    private static final String TAG = "AudioRecordThread_RECORD_PASS_Eltanix";

    private static final boolean saveRecordFile = false;

    private static FileOutputStream fos;
    /**
     * Static and shared by all instances, so each run releases the recorder of any earlier
     * instance before creating its own.
     */
    private static AudioRecord audioRecord = null;

    private Listener listener;
    private int sampleRate;
    private boolean isRecordingOver;
    private int bufferSize;
    private byte[] audioBuffer;

    /**
     * Volatile because stopRecord is usually called from another thread than the one looping on
     * this flag.
     */
    private volatile boolean isRunning;
    private int showLogFlag = 0;

    private int sessionId = 0;

    /**
     * 构造AudioRecordThread线程
     *
     * @param listener   listener
     * @param sampleRate 采样频率
     */
    public AudioRecordThread(Listener listener, int sampleRate) {

        PLog.d(TAG, "onConstructor...");
        this.listener = listener;
        this.sampleRate = sampleRate;
        this.setName("RecordThread");
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        int frame = sampleRate * 2 / 100;

        // Rounds the minimum buffer up to whole 10 ms frames: at 16000 Hz a frame is 320 bytes, so
        // a minimum of 1300 becomes 1600.
        bufferSize = (bufferSize + frame - 1) / frame * frame;

        PLog.d(TAG, "MinBufferSize=" + bufferSize + ",sampleRate:" + sampleRate + ",bufferSize:" + bufferSize);
        audioBuffer = new byte[bufferSize];

    }

    public boolean isRecording() {
        PLog.d(TAG, "isRecording isRunning=" + isRunning + " ,isRecordingOver=" + isRecordingOver);
        // True from startRecord, which sets isRunning before the thread runs, until run has
        // released the recorder.
        return isRunning && !isRecordingOver;
    }

    @SuppressWarnings("deprecation")
    private void initRecord() {

        PLog.d(TAG, "initRecord audioRecord=" + audioRecord);
        releaseAudioRecord();
        if (audioRecord == null) {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, 80000);
        }
        PLog.d(TAG, "initaudioRecord ok audioRecord=" + audioRecord);

    }

    public void stopRecord() {
        PLog.d(TAG, " Reord Thread stop record");
        isRunning = false;
        // From another thread this only ends the loop: run releases the recorder once its read has
        // returned, then sends FINISH. On the recording thread itself the recorder is released here.
        if (Thread.currentThread() == this) {
            releaseAudioRecord();
        }
    }

    public void startRecord(int sessionId) {
        this.isRunning = true;
        this.sessionId = sessionId;
        // Thread.start works only once per thread object. A second startRecord on the same instance
        // throws IllegalThreadStateException, so use a new instance for each recording.
        this.start();
    }

    @Override
    public void run() {
        PLog.d(TAG, "start to record...");
        isRecordingOver = false;
        isRunning = true;

        PLog.d(TAG, "[RecordThread:run] start record");
        initRecord();
        if (audioRecord != null) {
            // Here stopRecord runs on this thread and releases the recorder; the method returns
            // without sending START or FINISH.
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                PLog.d(TAG, "audioRecord state is not STate_INITALIZED, record failed");
                stopRecord();
                listener.onStateChange(AsyncTaskAudioRecord.Listener.STATE_RECORD_ERROR, sessionId,"录音失败");
                return;
            }
        }


        isRunning = true;
        PLog.d(TAG, "start recording ");
        if (audioRecord != null) {
            try {
                // A failed start is only logged; the recording-state check in the loop then turns
                // it into ERROR.
                audioRecord.startRecording();
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
                PLog.d(TAG, "开始录音异常");
            }
        }
        // Sent even when startRecording threw, before the loop detects the failure.
        listener.onStateChange(AsyncTaskAudioRecord.Listener.STATE_RECORD_START, sessionId, "录音开始");
        while (isRunning) {
            if (showLogFlag % 40 == 0) {
                PLog.d(TAG, "RecordThread inRunning..." + SysInfo.showThreadInfo());
            }
            showLogFlag++;
            // Clears isRunning and releases the recorder, so continue leads straight out of the
            // loop and on to FINISH.
            if (audioRecord == null || audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                PLog.d(TAG, "audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING ");
                stopRecord();
                listener.onStateChange(AsyncTaskAudioRecord.Listener.STATE_RECORD_ERROR, sessionId,"录音失败");
                releaseAudioRecord();
                continue;
            }
            int count = audioRecord.read(audioBuffer, 0, bufferSize);

            // A count of zero, or a negative code other than ERROR_INVALID_OPERATION, is skipped
            // and the loop reads again.
            if (count > 0) {
                listener.onRecordData(audioBuffer, 0, count);
            } else if (count == AudioRecord.ERROR_INVALID_OPERATION) {
                try {
                    PLog.d(TAG, "count=-3 mState=" + audioRecord.getState());
                } catch (NullPointerException e) {
                    PLog.d(TAG, "audioRecord=" + audioRecord + e);
                }
                stopRecord();
                listener.onStateChange(AsyncTaskAudioRecord.Listener.STATE_RECORD_ERROR, sessionId,"录音失败");
            }
        }

        PLog.d(TAG, "[RecordThread:run] record end");
        // Usually a no-op after an error path, since the recorder was already released and nulled
        // there.
        releaseAudioRecord();
        isRecordingOver = true;

        listener.onStateChange(AsyncTaskAudioRecord.Listener.STATE_RECORD_FINISH, sessionId,"录音结束");
    }

    private void releaseAudioRecord() {
        PLog.d(TAG, "releaseAudioRecord audioRecord=" + audioRecord);
        try {
            // This is reached from stopRecord and run on the recording thread, and from a later
            // instance's initRecord on its own thread. Exceptions are logged and swallowed, so a
            // failed release never stops either path.
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (IllegalArgumentException ila) {
            ila.printStackTrace();
            PLog.d(TAG, "release e=" + ila);
        } catch (NullPointerException npe) {
            npe.printStackTrace();
            PLog.d(TAG, "NullPorinterException e=" + npe);
        } catch (Exception e) {
            e.printStackTrace();
            PLog.d(TAG, "Exception e=" + e);
        }

    }

    /**
     * 音频数据监听器
     */
    public interface Listener {
        /**
         * 录音数据
         *
         * @param audio  音频数据
         * @param offset 数据起始位置
         * @param size   数据长度
         */
        void onRecordData(byte[] audio, int offset, int size);

        /**
         * 录音当前状态
         *
         * @param state 状态信息
         */
        void onStateChange(int state, int session_id, String msg);
    }
}
