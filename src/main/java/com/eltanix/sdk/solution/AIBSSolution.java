/*
 * Wraps a single shared decoder instance: it feeds audio into the decoder and relays decoder and
 * recorder events to one static listener. getInstance builds the engine once. When all three key
 * strings are non-null it uses authorized creation; otherwise it first copies assets if asked.
 * start resets per-session counters, starts the engine, optionally opens a PCM dump file and,
 * unless the audio source type is 1, starts one of three recorders whose data callbacks call
 * processData. Status events are queued onto a single-thread executor, where sendOutStateAndResult
 * updates the failure flags and stops the decoder or recording before calling the listener. The
 * audio source parameter must be set before start, and stop or cancel ends a session.
 */
package com.eltanix.sdk.solution;

import android.content.Context;
import android.os.Environment;

import com.eltanix.jni.DecoderJni;
import com.eltanix.sdk.api.AIBSListener;
import com.eltanix.sdk.audioRecord.AsyncTaskAudioRecord;
import com.eltanix.sdk.audioRecord.AudioRecordService;
import com.eltanix.sdk.audioRecord.AudioRecordThread;
import com.eltanix.sdk.audioRecord.ServiceAudioRecord;
import com.eltanix.sdk.common.AIBSEngineParam;
import com.eltanix.sdk.common.AIBSEngineStatusCode;
import com.eltanix.sdk.common.AIBSEngineWorkMode;
import com.eltanix.sdk.common.Version;
import com.eltanix.sdk.util.AssetsUtils;
import com.eltanix.sdk.util.JSONFormat;
import com.eltanix.sdk.util.MathUtils;
import com.eltanix.sdk.util.PLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * <p/>
 * 语音解码
 * <p/>
 * 功能说明：
 * <p/>开发者通过调用此类完成：
 * <p/>➢	启动录音
 * <p/>➢	停止录音
 * <p/>➢    开启解码
 * <p/>➢    输送数据
 * <p/>➢    解码结束
 * <p/>➢ 	释放引擎
 * <p/>➢    各种配置
 * <p/>
 */
public final class AIBSSolution {
    private final static String TAG = "AIBSSolution_ASR_PASS_Eltanix";
    /**
     * Shared instance; freeAIBSEngine clears it so the next getInstance builds a new engine.
     */
    private static AIBSSolution instance;
    /**
     * Static and replaced by every getInstance and setListener call, so only the most recently
     * supplied listener receives events.
     */
    private static AIBSListener listener;

    /**
     * Every posted status event runs here one at a time, in submission order, away from the
     * caller's or recorder's thread.
     */
    private static ExecutorService threadPoolSingle = Executors.newSingleThreadExecutor();

    private DecoderJni decoderJni;

    /**
     * Counts processData calls since start so that only every hundredth call is logged.
     */
    private int showLogFlag = 0;

    /**
     * Bytes handed to the decoder since start; it is only reported in the stopDecoder log.
     */
    private int processedDataToDecoderAudioLen = 0;

    private String resDir;

    private ServiceAudioRecord serviceAudioRecord;

    private Context context;
    private AudioRecordThread audioRecordThread;
    private AsyncTaskAudioRecord audioRecordTask;

    private int sessionId = 0;

    /**
     * Set through setAIBSEngineParam; 1 means the caller supplies audio, so start records nothing
     * and stop stops the decoder directly.
     */
    private int audio_source_type = 0;


    /**
     * Set on the executor thread when status 160 passes through sendOutStateAndResult; once true,
     * every start call fails, and the shown code never clears it.
     */
    private boolean AUTHORIZATION_EXPIRED = false;//授权是否过期
    /**
     * Set when the init-failed status passes through sendOutStateAndResult, after which start
     * refuses with -1.
     */
    private boolean INIT_FAILED = false;//初始化是否失败
    /**
     * Dump file for raw audio; it is non-null only after start opened it with Version.isSaveData
     * set, and it is closed in stopRecord or before start opens a new one.
     */
    private FileOutputStream fos;


    /**
     * 构造器
     *
     * @param context
     * @param listener                事件监听器，可用于确定引擎初始化后执行相应操作
     * @param resDir                  资源目录（以"/"结尾）
     * @param engineType              请求识别方式
     * @param isCopyAssetsAndLibs     是否将assets目录中的资源拷贝到resDir指定的目录
     * @param decoderSecretId         识别引擎密钥
     * @param decoderSecretkey        识别引擎密钥
     * @param decoderSecretsignature  识别引擎密钥
     */
    private AIBSSolution(Context context, AIBSListener listener, final String resDir, String engineType,
                         final boolean isCopyAssetsAndLibs, String decoderSecretId, String decoderSecretkey,
                         String decoderSecretsignature) {
        PLog.d(TAG,"onConstructor");
        // The long-lived singleton holds the application context rather than the passed one, so it
        // does not keep a shorter-lived context alive.
        this.context = context.getApplicationContext();
        AIBSSolution.listener = listener;
        this.resDir = resDir;

        // The decoder reports frames and results through DecoderJniListenerImpl, which forwards
        // them to the static listener.
        decoderJni = new DecoderJni(new DecoderJniListenerImpl());
        PLog.d(TAG, "start to create");
        // The keyed path runs only when all three key strings are non-null and skips asset
        // copying; a single null key falls back to create. The result is only logged.
        int ret = (decoderSecretId != null && decoderSecretkey != null && decoderSecretsignature != null) ?
                createAIBSEngineAuthorized(resDir , engineType, decoderSecretId , decoderSecretkey , decoderSecretsignature) :
                create(resDir, engineType, isCopyAssetsAndLibs);
        PLog.d(TAG, " create ok  ret=" + ret);
        // The service recorder is fetched only when that recording mode is enabled, so
        // serviceAudioRecord stays null in the other modes.
        if (ServiceAudioRecord.isUseThisFunction) {
            serviceAudioRecord = ServiceAudioRecord.getInstance(context);
        }
        PLog.d(TAG,"onConstructor ok");
    }

    private int createAIBSEngineAuthorized(String file ,String aiType ,String appid ,String appkey ,String appsecret){
        PLog.d(TAG,"createAIBSEngineAuthorized file="+ file+" ,appid="+ appid);
        long ret = decoderJni.createAibsEngineAuthorized(file ,aiType ,appid ,appkey ,appsecret);
        PLog.d(TAG, "create Decoder ok resDir=" + resDir + ", ret=" + ret);
        // The decoder's long result is narrowed to int for the caller.
        return (int) ret;
    }

    private int create(final String resDir, String engineType, final boolean isCopyAssetsAndLibs) {

        //将assets目录中的资源拷贝到resDir指定的目录
        PLog.d(TAG, "[AIBSlution:create] resDir=" + resDir + ", isCopyRes=" + isCopyAssetsAndLibs);
        // Each of the "resource" and "wakeup" folders is copied only when verifyNeedUpdate reports
        // it stale, and copying finishes before the engine is given resDir.
        if (isCopyAssetsAndLibs) {
            PLog.d(TAG, "verify resource");
            if (AssetsUtils.verifyNeedUpdate(context, "resource", resDir)) {
                PLog.d(TAG, "copy resource ......");
                AssetsUtils.copyAssetsFolder(context, "resource", resDir);
                PLog.d(TAG, "copy resource ok");
            }
            if (AssetsUtils.verifyNeedUpdate(context, "wakeup", resDir)) {
                AssetsUtils.copyAssetsFolder(context, "wakeup", resDir);
            }
        }
        long ret = decoderJni.createAibsEngine(resDir, engineType);
        PLog.d(TAG, "create Decoder ok resDir=" + resDir + ", ret=" + ret);
        return (int) ret;
    }

    /**
     * 获取引擎实例
     * <p/>注意：如果将其他sdk与本语音结合使用，若有语音事件，仅需要传入一个事件监听器
     *
     * @param context
     * @param listener                事件监听器，可用于确定引擎初始化后执行相应操作
     * @param resDir                  资源目录（以"/"结尾）
     * @param engineType              请求识别方式
     * @param isCopyAssetsAndLibs     是否将assets目录中的资源拷贝到resDir指定的目录
     * @param decoderSecretId         识别引擎密钥
     * @param decoderSecretkey        识别引擎密钥
     * @param decoderSecretsignature  识别引擎密钥
     */
    public static AIBSSolution  getInstance(Context context, AIBSListener listener,
                                            final String resDir, String engineType, final boolean isCopyAssetsAndLibs,
                                            String decoderSecretId, String decoderSecretkey,
                                            String decoderSecretsignature) {
        PLog.d(TAG,"AIBSlution:getInstance  instance=" + instance+", SpeechSDK version="+Version.getVersion());
        // Construction arguments matter only on the first call; later calls ignore the context,
        // directory, engine type and keys and just replace the listener.
        if (instance == null) {
            instance = new AIBSSolution(context, listener, resDir, engineType, isCopyAssetsAndLibs, decoderSecretId, decoderSecretkey, decoderSecretsignature);
        }
        AIBSSolution.listener = listener;
        PLog.d(TAG,"Version="+ Version.getVersion());
        return instance;
    }

    /**
     * 设置识别引擎UUID
     */
    public int setAIBSEngineUUID(String uuid) {
        return decoderJni.setAibsEngineUuid(uuid);
    }

    /**
     * 获取识别引擎版本
     */
    public String getAIBSEngineVersion(){
        PLog.d(TAG,"getAIBSEngineVersion");
        return  decoderJni.getAibsEngineVersion();
    }


    /**
     * 识别引擎中的空闲引擎开始工作
     *
     * @return 错误码：0--no error
     */
    public int start() {
        PLog.d(TAG,"-------------------------------START[AIBSlution:Start]"
                +"  ,INIT_FAILED="+INIT_FAILED+" ,AUTHORIZATION_EXPIRED="+AUTHORIZATION_EXPIRED+
                " ,Version="+Version.getVersion()+
                " ------------------------------");
        // The authorization check comes before the init check. Both report failure asynchronously
        // through the executor and return -1 without touching the engine.
        if (AUTHORIZATION_EXPIRED) {
            sendOutStateAndResultPost(160, sessionId, "授权失败", 0);
            return -1;
        }
        if (INIT_FAILED) {
            sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_FAILED, sessionId, "初始化失败", 0);
            return -1;
        }

        // Per-session counters restart so logging and the byte total describe only this session.
        showLogFlag = 0;
        processedDataToDecoderAudioLen = 0;
        PLog.d(TAG, "开始decoder set sessionId="+ sessionId);

        int ret = decoderJni.startAibsEngine();
        PLog.d(TAG, "decoderJNI startDecoder ret=" + ret + " ,audio_source_type=" + audio_source_type);
        // An engine start failure posts status 5 with session -1 and returns 4, not the engine's
        // own code, and no recorder is started.
        if (ret != 0){
            PLog.d(TAG, "start  failed ret=" + ret);
            sendOutStateAndResultPost(5, -1, "sdk start 失败", 0);
            return 4;
        }
        // Any earlier dump file is closed first, and a new one is named by the current time in
        // milliseconds under sdkData. If opening fails, fos stays null and processData simply
        // skips writing.
        if(Version.isSaveData) {
            try {
                if (fos != null){
                    fos.close();
                    fos = null;
                }
                String path = Environment.getExternalStorageDirectory()
                        .getPath() + "/eltanix/sdkData/";
                new File(path).mkdirs();
                String fName = path + System.currentTimeMillis() + ".pcm";
                PLog.d(TAG, "sdkData saveDir=" + fName);
                fos = new FileOutputStream(fName);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            fos = null;
        }
        // 外部输送音频时不启动录音
        if(audio_source_type == 1){
            return 0;
        }
        // Recorder choice follows a fixed precedence: service first, then AsyncTask, then the
        // plain thread. Each recorder's data returns through processData.
        if(ServiceAudioRecord.isUseThisFunction) {
            PLog.d(TAG, "####################Start Record use Service's way############################");
            serviceAudioRecord.startRecord(recordServiceListener);
        }else if(AsyncTaskAudioRecord.isUseThisFunction){
            PLog.d(TAG, "#####################Start Record use AsyncTask's way#################");
            audioRecordTask = new AsyncTaskAudioRecord();
            audioRecordTask.execute(16000 , asyncTaskRecordListenerImpl ,sessionId);
        }else{
            PLog.d(TAG, "#####################start record,use AudioRecordThread's way...#####################");
            audioRecordThread = new AudioRecordThread(audioRecordThreadListener, 16000);
            audioRecordThread.startRecord(sessionId);
        }

        return 0;
    }

    /**
     * 异步数据写入到引擎
     *
     * @param audioBytes    音频数据
     * @param audioLength   音频数据有效数据长度
     * @return 错误码：0--no error
     */
    public int processData(byte[] audioBytes , int offset,int audioLength) {
        // Null data or a zero length is rejected with -1 before any callback, dump write or
        // decoder call.
        if (audioBytes == null || audioLength == 0) {
            PLog.w(TAG, "[AIBSlution:appendAudioData] audioBytes == null or audioLength == 0");
            return -1;
        }
        //获取当前声音的音量大小并回调给外界
        if (listener != null) {
            int level = MathUtils.getLevel(audioBytes, offset, audioLength);
            listener.onAIBSEngineCallback(AIBSEngineStatusCode.STATUS_RECORD_VOLUME_LEVEL, level, "当前音量大小", 0);
        }

        // For example, calls 0, 100 and 200 are logged and the ones between are not.
        if (showLogFlag % 100 == 0) {
            PLog.d(TAG, "processData  length="+audioLength);
        }
        showLogFlag++;

        // A failed dump write is only logged; the audio still goes on to the decoder.
        try {
            if (fos != null) {
                fos.write(audioBytes, offset, audioLength);
            }
        } catch (IOException e) {
            e.printStackTrace();
            PLog.w(TAG, "[AIBSlution:appendAudioData] write to the voice file failed");
        }
        processedDataToDecoderAudioLen += audioLength;
        // The engine reads from the array's start, so audio at an offset is handed over as a copy.
        int ret = decoderJni.processData(offset == 0 ? audioBytes : Arrays.copyOfRange(audioBytes, offset, offset + audioLength), audioLength);
        // A non-zero decoder code posts a processing-failure event with session -1 and is also
        // returned unchanged to the caller.
        if (ret != 0) {
            PLog.d(TAG, "peocessData failed ret=" + ret);
            sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_AIBS_SR_PROCESS_DATA_FAILED, -1, "sdk processData 处理数据失败", 0);
        }
        return ret;
    }

    /**
     * Both arrays go straight to the decoder, and its return code comes back unchanged.
     */
    public int processFrameData(byte[][] audioBytes,byte[] processedData){
        return decoderJni.processFrameData(audioBytes ,processedData);
    }

    /**
     * The frame size for a given audio length comes entirely from the decoder.
     */
    public int getFrameSize(int audioLength){
        return  decoderJni.getFrameSize(audioLength);
    }

    public int processText(String value) {
        PLog.d(TAG, "processText text=" + value);
        // The decoder's code is returned as-is; no failure event is posted for text input.
        int ret = decoderJni.processText(value);
        PLog.d(TAG, "processText ret=" + ret);
        return ret;
    }

    /**
     * 主动停止引擎使用。
     *
     * @return 错误码：0--no error
     */
    public int cancel() {
        PLog.d(TAG, "(cancelSession) cancel");
        stopRecord();

        int ret = decoderJni.cancelAibsEngine(0);
        PLog.d(TAG, "cancelDecoder ret=" + ret);
        if (ret != 0){
            PLog.d(TAG, "cancel failed ret=" + ret);
            sendOutStateAndResultPost(5, -1, "sdk cancel失败", 0);
        }
        return 0;
    }

    public int stop() {
        PLog.d(TAG, "-----------------call stop----------------- audioRecordTask="+audioRecordTask);
        // The dump file is closed here as well. The decoder is stopped directly only for external
        // audio or the service recorder; with the thread or AsyncTask recorders, it stops when a
        // STATUS_RECORD_FINISH event passes through sendOutStateAndResult.
        stopRecord();
        if(audio_source_type == 1 ){
            stopDecoder();
        }

        if(ServiceAudioRecord.isUseThisFunction){
                stopDecoder();
        }
        return 0;
    }

    /**
     * 设置引擎参数
     *
     * @param key
     * @param value
     * @return 错误码：0--no error
     */
    public int setAIBSEngineParam(AIBSEngineParam key, String value) {
        PLog.d(TAG, "###################################"
                + "setParameter,"
                + "     para=" + key + ", value=" + value + "                        ,"
                + "#####################################");
        // The audio source is kept locally for start and stop to read, not sent to the decoder. A
        // non-numeric value in this branch throws NumberFormatException to the caller.
        if(AIBSEngineParam.ENGINE_PARAM_AUDIO_SOURCE == key) {
            audio_source_type =  Integer.valueOf(value);
        }else{
            // Other keys are tried as integers first: "300" goes to the int setter, while "zh"
            // fails to parse and goes to the string setter. The method returns 0 either way.
            try {
                decoderJni.setAibsEngineIntParam(key.code, Integer.valueOf(value));
            } catch (NumberFormatException ex) {
                decoderJni.setAibsEngineStringParam(key.code, value);
            }
        }
        return 0;
    }

    /**
     * 设置监听器，可用于重置AIBSListener
     * @param listener
     */
    public void setListener(AIBSListener listener) {
        // Queued events read the listener when they run, so events already posted but not yet
        // delivered go to this new listener.
        AIBSSolution.listener = listener;
    }

    /**
     * 更新自定义词典
     */
    public int setPersonalizedInfo(String namelist, String type, float nameWeight) {
        PLog.d_multiLine(TAG, "start to uploadDict jsonUlist =" + namelist + " ,charSet=" + type+" ,weight="+nameWeight);
        // The decoder's code is returned unchanged.
        int ret = decoderJni.setPersonalizedInfo(namelist, type,nameWeight);
        PLog.d(TAG, "uploaddict ok ret=" + ret);
        return ret;
    }

    /**
     * 设置引擎识别模式
     *
     * @param mode
     */
    public int setEngineWorkMode(AIBSEngineWorkMode mode) {
        PLog.d(TAG, "setWorkMode mode=" + mode);
        // Only the mode's code is passed to the decoder.
        return decoderJni.setEngineWorkMode(mode.code);
    }

    /**
     * 是否播放TTS
     */
    public int setPlayTTS(boolean state) {
        PLog.d(TAG, "setTTSState state=" + state);
        return decoderJni.setPlayTTS(state);
    }


    /**
     * 设置语种模式
     */
    public String setLanguageMode(String mode) {
        // The decoder call's result is not used, and an empty string is returned regardless.
        decoderJni.setLanguageMode(mode);
        return "";
    }

    /**
     * 获取唤醒词
     */
    public String getWakeupWord() {
        PLog.d(TAG, "getWakeupWord");
        return decoderJni.getWakeupWord();
    }

    /**
     * 设置唤醒词
     */
    public int setWakeupWord(String name, float threshold) {
        PLog.d(TAG, "setWakeupWord word=" + name + " ,threshold=" + threshold);
        return decoderJni.setWakeupWord(name, threshold);
    }

    public int setWakeupWordOnline(String name, boolean online) {
        return decoderJni.setWakeupWordOnline(name, online);
    }

    /**
     * 添加唤醒词
     */
    public int addWakeupWord(String name, float threshold, int type, int scene) {
        PLog.d(TAG, "setWakeupWord word=" + name + " ,threshold=" + threshold + " ,type=" + type + " ,scene=" + scene);
        return decoderJni.addWakeupWord(name, threshold, type, scene);
    }

    /**
     * 设置state
     */
    public int setState(int state) {
        return decoderJni.setState(state);
    }

    /**
     * 释放识别引擎
     *
     * @return 错误码：0--no error
     */
    public int freeAIBSEngine() {
        PLog.d(TAG, "freeAIBSEngine");
        // The shared reference is cleared before the engine is freed, so the next getInstance
        // constructs a fresh instance. This object's recorders and dump file are left as they are.
        instance = null;
        return decoderJni.freeAibsEngine();
    }

    /**
     * 判断是否正在录音
     *
     * @return
     */
    public boolean isRecording() {
        boolean recordState = false;
        // With the service flag set, the result is false, because the service's recording state is
        // not queried. With only the AsyncTask flag, the task is checked; with neither flag, the
        // thread is checked.
        if(AsyncTaskAudioRecord.isUseThisFunction || ServiceAudioRecord.isUseThisFunction) {
            if(!ServiceAudioRecord.isUseThisFunction){
                recordState = audioRecordTask != null && audioRecordTask.isRecording();
            }
        }else{
            recordState = audioRecordThread != null && audioRecordThread.isRecording();

        }
        return recordState;
    }


    /**
     * Called from cancel, from stop and, on the executor thread, for terminal states. Thread and
     * task references are dropped because start creates new ones, while the service instance is
     * kept for reuse.
     */
    private void stopRecord() {
        PLog.d(TAG, "(stopRecord)");
        if (audioRecordThread != null) {
            audioRecordThread.stopRecord();
            audioRecordThread = null;
        }
        if(audioRecordTask != null){
            audioRecordTask.stopRecord();
            audioRecordTask = null;
        }
        if(serviceAudioRecord != null){
            serviceAudioRecord.stopRecord();
        }
        try {
            if (fos != null) {
                fos.close();
                fos = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            PLog.w(TAG, "(stopRecord) close the voice file failed");
        }
    }

    /**
     * A non-zero result from stopping the engine posts status 5 with session -1; it is not
     * returned to the caller.
     */
    private void stopDecoder() {
        PLog.d(TAG, "call stopDecoder processedDataToDecoderAudioLen=" + processedDataToDecoderAudioLen);
        int ret = decoderJni.stopAibsEngine();
        PLog.d(TAG, "stopDecoder ret=" + ret);
        if (ret != 0){
            PLog.d(TAG, "stopDecoder failed ret=" + ret);
            sendOutStateAndResultPost(5, -1, "sdk stop失败", 0);
        }
    }

    /**
     * Every status event in this class goes through here, so its side effects and listener
     * delivery happen in order on the executor thread.
     */
    private void sendOutStateAndResultPost(final int state, final int sid, final String msg, final int type) {
        threadPoolSingle.execute(new Runnable() {
            @Override
            public void run() {

                sendOutStateAndResult(state, sid, msg, type);

            }
        });
    }

    private void sendOutStateAndResult(final int state, int sid, String msg, int type) {
        // Status 160 from any source, the decoder included, marks authorization as expired so
        // later start calls fail.
        if (state == 160) {//授权过期
            AUTHORIZATION_EXPIRED = true;
        }

        if (state == AIBSEngineStatusCode.STATUS_AIBS_SR_INIT_FAILED) {//初始化失败
            INIT_FAILED = true;
        }
        if(state == AIBSEngineStatusCode.STATUS_RECORD_FINISH){//录音正常结束，这时才能停止解码
            PLog.d(TAG,"stopDecoder with Record Finish stop decoder");
            stopDecoder();
        }
        //当前处理状态处于返回外界结系统识别结果的状态，或者取消操作的状态时，需要主动停止录音
        if (state == AIBSEngineStatusCode.STATUS_AIBS_SR_RESULT_FAILED || state == AIBSEngineStatusCode.STATUS_AIBS_SR_SILENCE_TIMEOUT
                || state == AIBSEngineStatusCode.STATUS_AIBS_SR_SPEECH_NOINPUT || state == AIBSEngineStatusCode.STATUS_AIBS_SESSION_FINISH||state==AIBSEngineStatusCode.STATUS_AIBS_NLU_RESULT_SUCCESS) {
            PLog.d(TAG, "stopRecord with state=" + state + " ,msg=" + msg+" ,sessionId="+sessionId);
            //这里在类收到系统识别结束结果后，主动停止录音。避免在AudioRecord.read未执行完成的时候，stop函数会在AudioRecord.read执行之前调用
            //导致因为AudioRecord.read一直无数据返回而线程一直无法结束的现象。
            stopRecord();
        }
        // Without a listener, the event is dropped, but the flag updates and stops above have
        // already been applied.
        if (listener != null) {
            PLog.d_multiLine(TAG, ">>>>>>>>>>>>>>>>>>>>>>>PASS OUT>>>>>>>>>>>>>>>>>>>>>>>>>>>>> "
                    + "state=" + state
                    + " ,sid=" + sid + "decoderType=" + type + " ,msg=" + JSONFormat.format(msg));
            listener.onAIBSEngineCallback(state, sid, msg, type);//将状态参数传递给外界
            PLog.d(TAG, "==============after onAIBSEngineCallback over ====================state=" + state);
        }
    }

    /**
     * Recorder data goes to processData on the recorder's thread. The three known states map to
     * record finish, start and failure events with type -1, and any other state is ignored.
     */
    private AudioRecordThread.Listener audioRecordThreadListener = new AudioRecordThread.Listener() {
        @Override
        public void onRecordData(byte[] data , int offset ,int length) {
            processData(data,offset,length);
        }

        @Override
        public void onStateChange(int state, int sessionId, String msg) {
            if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_FINISH) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_FINISH, sessionId, "录音结束", -1);
            } else if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_START) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_START, sessionId, "录音开始", -1);
            } else if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_ERROR) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_FAILED, sessionId, "录音失败", -1);
            }
        }
    };



    /**
     * The service callback carries no session id, so its events use 0 as the session.
     */
    private AudioRecordService.RecordServiceListener recordServiceListener = new AudioRecordService.RecordServiceListener() {
        @Override
        public void onState(int state) {
            if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_FINISH) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_FINISH, 0, "录音结束", -1);
            } else if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_START) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_START, 0, "录音开始", -1);
            } else if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_ERROR) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_FAILED, 0, "录音失败", -1);
            }
        }

        @Override
        public void onAudioData(byte[] recordDatas, int offset, int length) {
            processData(recordDatas, offset, length);
        }
    };


    /**
     * Same mapping as the thread recorder, with the state also logged. The finish event is what
     * stops the decoder for this recorder.
     */
    private AsyncTaskAudioRecord.Listener asyncTaskRecordListenerImpl = new AsyncTaskAudioRecord.Listener() {
        @Override
        public void onRecordData(byte[] data , int offset ,int length) {
            processData(data, offset, length);
        }

        @Override
        public void onStateChange(int state,int sessionId) {
            PLog.d(TAG,"RecordListener onStateChange state="+state);
            if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_FINISH) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_FINISH, sessionId, "录音结束", -1);
            } else if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_START) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_START, sessionId, "录音开始", -1);
            } else if (state == AsyncTaskAudioRecord.Listener.STATE_RECORD_ERROR) {
                sendOutStateAndResultPost(AIBSEngineStatusCode.STATUS_RECORD_FAILED, sessionId, "录音失败", -1);
            }
        }
    };


    /**
     * Frame data is forwarded synchronously on the decoder's callback thread, while results are
     * posted to the executor like every other status.
     */
    private class DecoderJniListenerImpl implements DecoderJni.Listener {

        @Override
        public void onFrameData(byte[] frameData, int uid, int countLen) {
            if (listener != null) {
                listener.onFrameData(frameData, uid, countLen);
            }
        }

        @Override
        public void onResultCallback(int decoderState, String msg, int sid, int type) {
            PLog.d(TAG,")))))))))))))))Decoder OUT))))))))))))))))))onResultCallback status= "+decoderState
                    +" ,sessionid="+sid+" ,flag="+type);

            // 解码器状态161对外转换为状态7
            int state = decoderState == 161?7:decoderState;
            // Decoder results go through sendOutStateAndResult, so terminal codes such as session
            // finish or NLU success stop recording there before the listener sees them.
            sendOutStateAndResultPost(state, sid, msg, type);
        }
    }
}
