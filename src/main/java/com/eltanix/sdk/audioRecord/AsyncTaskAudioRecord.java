/*
 * Records mono 16-bit PCM from the microphone on an AsyncTask background thread and streams each
 * read to a Listener until stopRecord clears the loop flag. doInBackground takes the sample rate,
 * the Listener and a session id, sizes a read buffer, and creates and starts the recorder. It then
 * passes each read to onRecordData. State changes go through publishProgress to onProgressUpdate,
 * except START, which is sent directly. Every failure releases the recorder, closes the file
 * stream and returns after a single STATE_RECORD_ERROR with no FINISH; a normal stop ends with
 * STATE_RECORD_FINISH.
 */
package com.eltanix.sdk.audioRecord;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;

import com.eltanix.sdk.util.PLog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * android平台音频录音的线程
 */
public final class AsyncTaskAudioRecord extends AsyncTask<Object, Integer, Void> {

    private static final String TAG = "AudioRecordAsyncTask_RECORD_PASS_Eltanix";

    private static final boolean saveRecordFile = false;

    public static boolean isUseThisFunction;
    private static FileOutputStream fos;
    /**
     * Static, so it is shared by every task: a new task releases whatever recorder an earlier task
     * left behind before creating its own.
     */
    private static AudioRecord audioRecord = null;

    /**
     * Starts true, so the read loop runs as soon as recording starts and ends only after
     * stopRecord.
     */
    private boolean isRecording = true;
    private Listener listener;

    public boolean isRecording() {
        return isRecording;
    }

    public void stopRecord() {
        PLog.d(TAG, "  stop record=" + audioRecord + "  ，this=" + this);
        // Only clears the flag; the loop notices after its current read returns, then releases the
        // recorder and publishes FINISH.
        isRecording = false;
    }

    @Override
    protected Void doInBackground(Object... args) {
        PLog.d(TAG, "args len=" + args.length);
        // Parsed through String.valueOf, so the rate and session id may be passed as Integer or
        // String; fewer than three args throws.
        int sampleRate = Integer.parseInt(String.valueOf(args[0]));
        Listener listener = (Listener) args[1];
        int sessionid = Integer.parseInt(String.valueOf(args[2]));

        PLog.d(TAG, "sampleRate=" + sampleRate + " listener =" + listener + ", sessionId=" + sessionid);

        this.listener = listener;

        PLog.d(TAG, "start to run audiorecord task");

        int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

        final int frequency = 100;  //每秒分成100帧，即每帧10毫秒

        int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

        // Bytes in 10 ms of 16-bit mono, e.g. 16000 * 2 / 100 = 320.
        int frameSize = sampleRate * 2 / frequency;
        // Rounds the minimum buffer up to whole 10 ms frames: with a 320-byte frame, a minimum of
        // 1300 gives (1300 + 319) / 320 * 320 = 1600.
        int bufferSize = (minBufferSize + frameSize - 1) / frameSize * frameSize;
        PLog.d(TAG, "MinBufferSize=" + minBufferSize + ",sampleRate:" + sampleRate + ",bufferSize:" + bufferSize);

        byte[] audioBuffer = new byte[bufferSize];

        if (audioRecord != null) {
            try {
                audioRecord.release();
                audioRecord = null;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // The recorder's internal buffer is fixed at 80000 bytes; bufferSize only sets how much
        // each read asks for.
        audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, 80000);
        PLog.d(TAG, "new AudioRecord=" + audioRecord + " this="+ this);

        PLog.d(TAG, "audioRecord state:" + audioRecord.getState() + " audioRecord:" + audioRecord);
        // A recorder that failed to initialize cannot record, so the task reports ERROR and stops
        // here.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            PLog.d(TAG, "audioRecord state is not STate_INITALIZED, record failed,exit");
            publishProgress(Listener.STATE_RECORD_ERROR, sessionid);
            audioRecord.release();
            audioRecord = null;
            closeFileIO();
            return null;
        }

        try {
            PLog.d(TAG, "listener call record is start...");
            // Sent straight from the background thread, not through publishProgress, and before
            // startRecording, so a start failure yields START followed by ERROR.
            listener.onStateChange(Listener.STATE_RECORD_START, sessionid);
            audioRecord.startRecording();
            PLog.d(TAG, "record start");
        } catch (IllegalStateException ise) {
            ise.printStackTrace();
            PLog.d(TAG, "audioRecord startRecording error,the user can't permit record,IllegalStateException");
            publishProgress(Listener.STATE_RECORD_ERROR, sessionid);
            audioRecord.release();
            audioRecord = null;
            closeFileIO();
            return null;
        }
        // startRecording can return without throwing yet leave the recorder stopped, so this state
        // is checked before reading.
        if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            PLog.d(TAG, "audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING" + " state=" + audioRecord.getRecordingState());
            publishProgress(Listener.STATE_RECORD_ERROR, sessionid);
            audioRecord.release();
            audioRecord = null;
            closeFileIO();
            return null;
        }
        int bytesRead = 0;
        int readCount = 0;
        int totalBytes = 0;
        while (isRecording) {
            // Blocks until up to bufferSize bytes are read or the recorder fails.
            bytesRead = audioRecord.read(audioBuffer, 0, bufferSize);

            // ERROR_INVALID_OPERATION and any other negative count end the task with ERROR and no
            // FINISH.
            if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                PLog.d(TAG, "count=-3 ,mState=" + audioRecord.getState());
                publishProgress(Listener.STATE_RECORD_ERROR, sessionid);
                audioRecord.release();
                audioRecord = null;
                closeFileIO();
                return null;
            } else if (bytesRead < 0) {
                PLog.d(TAG, "audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING state=" + audioRecord.getRecordingState());
                publishProgress(Listener.STATE_RECORD_ERROR, sessionid);
                audioRecord.release();
                audioRecord = null;
                closeFileIO();
                return null;
            }

            readCount++;
            totalBytes += bytesRead;
            // Logs on every 100th read, about once per second with 10 ms frames at the 1600-byte
            // example.
            if (readCount % 100 == 0) {
                PLog.d(TAG, "isRecording=" + isRecording + " ,readCount=" + readCount + " ,AudioRecord=" + audioRecord);
            }
            try {
                if (fos != null) {
                    fos.write(audioBuffer, 0, bufferSize);
                    fos.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
                PLog.w(TAG, "[AudioRecordTask] write to the voice file failed");
            }
            // Only the first bytesRead bytes are from this read; the rest of audioBuffer holds older
            // data.
            listener.onRecordData(audioBuffer, 0, bytesRead);

        }
        // Reached only when stopRecord ended the loop, so FINISH is published only for a normal
        // stop.
        PLog.d(TAG, "speech msg record finish:" + audioRecord + " byte:" + totalBytes + " obj:" + this);
        audioRecord.release();
        audioRecord = null;
        closeFileIO();
        publishProgress(Listener.STATE_RECORD_FINISH, sessionid);
        return null;
    }

    private void closeFileIO() {
        if (fos != null) {
            try {
                fos.close();
                fos = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        if (progress.length > 1 && listener != null) {
            listener.onStateChange(progress[0], progress[1]);
        }
    }

    /**
     * 音频数据监听器
     */
    public interface Listener {

        /**
         * 录音错误
         */
        int STATE_RECORD_ERROR = 257;

        /**
         * 录音开始
         */
        int STATE_RECORD_START = 258;

        /**
         * 录音结束
         */
        int STATE_RECORD_FINISH = 259;

        void onStateChange(int state, int session_id);

        /**
         * 录音数据
         *
         * @param audio 音频数据
         * @param offset 数据起始位置
         * @param size 数据长度
         */
        void onRecordData(byte[] audio, int offset, int size);
    }
}
