package com.eltanix.sdk.api;

import android.content.Context;
import android.os.Environment;

import com.eltanix.sdk.common.AIBSEngineParam;
import com.eltanix.sdk.common.AIBSEngineWorkMode;
import com.eltanix.sdk.solution.AIBSSolution;
import com.eltanix.sdk.util.PLog;

/**
 * This is a process-wide singleton. Every instance method forwards to one static AIBSSolution
 * shared by all holders of the session.
 */
public final class AIBSSession {

    private static final String TAG = "AIBSSession_PASS_Eltanix";
    private static volatile AIBSSession aibsSession = null;
    private static AIBSSolution aibsSolution;

    private AIBSSession() {
    }

    /**
     * <code>
     * createAIBSEngine(初始化sdk开发库)
     * @param context 上下文环境
     * @param srListener 监听器
     * @return 创建session实例
     * </code>
     */
    public static AIBSSession createAIBSEngine(Context context, AIBSListener srListener, String path, String res_path) {
        // This is the same as the authorized variant, with appId, appKey and appSecret all null.
        return  createAIBSEngineAuthorized(context, srListener, path, res_path, null, null, null);
    }

    public static AIBSSession createAIBSEngineAuthorized(Context context, AIBSListener srListener, String path, String res_path, String key, String appKey, String appSecret) {
        // The secret is masked in the log; only whether it is null can be seen.
        PLog.d(TAG, "createAIBSEngineAutorized file="+path+" ,appId="+key+" ,appKey="+appKey+" ,appSecret="+(appSecret == null ? null : "***"));
        // The check runs before any shared state is touched, so a failed call leaves an existing
        // session as it was.
        if (context == null || srListener == null) {
            PLog.e(TAG, "createAIBSEngine because context == null || srListener == null file="+ path);
            throw new NullPointerException("传入的Context或者AIBSListener为null");
        }
        // Double-checked locking means only the first call builds the engine. Later calls ignore
        // path, res_path and the credentials, and only swap in the new listener.
        if (aibsSession == null) {
            synchronized (AIBSSession.class) {
                if (aibsSession == null) {
                    PLog.d(TAG, "aibsSession = null, so new a AIBSSession");
                    // A null path falls back to decoder.conf under eltanix/resource on external
                    // storage.
                    if (path == null) {
                        String modelPath = Environment.getExternalStorageDirectory().getPath() + "/eltanix/resource";
                        path = modelPath+"/decoder.conf";
                        PLog.d(TAG, "file is null,so use default path file="+ path);
                    }
                    aibsSolution = AIBSSolution.getInstance(context,srListener, path, res_path,false,key, appKey, appSecret);
                    // The session is published only once its engine is built, so no caller sees a
                    // session without one, and a failed build leaves the next call to try again.
                    aibsSession = new AIBSSession();
                }
            }
        }else {
            PLog.d(TAG, "aibsSession is not null,setListener");
            // The previous listener is replaced, not added to, so only the latest caller receives
            // results.
            aibsSolution.setListener(srListener);
        }
        return aibsSession;
    }


    /**
     * <code>
     * 设置引擎UUID信息,可以用于音箱设备的系列号等唯一编码
     * @param uuid 设备的系列号等唯一编码
     * @return 当前引擎返回错误代码，如果是-1请检查输入数据
     * </code>
     **/
    public int setAIBSEngineUUID(String uuid) {
        // Every forwarding method needs a live engine. After freeAIBSEngine, aibsSolution is null
        // and these calls throw NullPointerException until createAIBSEngine runs again.
        return aibsSolution.setAIBSEngineUUID(uuid);
    }


    /**
     * <code>
     * getAIBSEngineVersion(获得引擎版本)
     * @return 引擎版本
     * </code>
     */
    public String getAIBSEngineVersion() {
        return aibsSolution.getAIBSEngineVersion();
    }

    /**
     *  <code>
     * setAIBSEngineParam(设置引擎的参数)
     * @param type 参数类型,具体参照{@link AIBSEngineParam} 的枚举类型
     * @param param 需要具体设置的参数，具体参考{@link AIBSEngineParam}对应的设置说明
     * @return 引擎库返回的错误代码
     * </code>
     */
    public int setAIBSEngineParam(AIBSEngineParam type, String param) {
        PLog.d(TAG, "setAIBSEngineParam param="+type+" ,value="+param);
        return aibsSolution.setAIBSEngineParam(type, param);
    }

    /**
     * <code>
     * start(启动设备, 引擎开始识别)
     * @return 错误代码
     * </code>
     */
    public int startAIBSEngine() {
        PLog.d(TAG, "startAIBSEngine");
        return aibsSolution.start();
    }

    /**
     * <code>
     * processData(将音频数据输入到引擎)
     * @param audio 音频数据，单声道
     * @param bytes_read 音频数据的字节数
     * @return 当前引擎返回错误代码
     * </code>
     */
    public int processData(byte[] audio, int bytes_read, int sessionId){
        return aibsSolution.processData(audio, 0, bytes_read);
    }

    /**
     *  <code>
     * processFrameData(处理2帧到4帧的环形麦克风数据)
     * @param buffer 参考信号数据，单声道
     * @param channel 包含两个或四个麦克风信号的两个数组
     * @return 返回具体的声源位置信息
     * </code>
     */
    public int processFrameData(byte[][] channel, byte[] buffer) {
        return aibsSolution.processFrameData(channel, buffer);
    }

    /**
     * <code>
     * getFrameSize(获取指定麦克风的数据)
     * @param buffer 麦克风id
     * @return 返回指定麦克风的数据
     * @see #processFrameData(byte [][] , byte[])
     * </code>
     */
    public int getFrameSize(int buffer) {
        return aibsSolution.getFrameSize(buffer);
    }

    /**
     *  <code>
     * processText(处理文本内容)
     * @param text 发给AI引擎的文本
     * @return 当前引擎返回错误代码, 如果retval < 0 为错误
     * </code>
     **/
    public int processText(String text) {
        PLog.d(TAG, "processText text="+text);
        return aibsSolution.processText(text);
    }

    /**
     * <code>
     * cancel(立即取消当前语音指令解析、语义引擎)
     * @return 当前错误代码, 如果retval < 0 为错误, =0 为正常
     * </code>
     */
    public int cancelAIBSEngine() {
        PLog.d(TAG, "cancelAIBSEngine");
        return aibsSolution.cancel();
    }

    /**
     * <code>
     * stop(停止引擎)
     * @return 当前引擎状态
     * </code>
     */
    public int stopAIBSEngine() {
        PLog.d(TAG, "stopAIBSEngine");
        return aibsSolution.stop();
    }

    /**
     * <code>
     * setPersonalizedInfo(个性化数据设定)
     * @param data 个性化数据
     * @param str 个性化词表数据，可以为空 NULL
     * @param score 个性化的权重系数，用于调节个性化数据在解码时的影响比例
     * @return 当前引擎状态 >= 0 表示设置成功 < 0错误
     * </code>
     */
    public int setPersonalizedInfo(String data, String str, float score) {
        PLog.d(TAG, "setPersonalizedInfo jsonUlist="+ data);
        return aibsSolution.setPersonalizedInfo(data,str,score);
    }

    /**
     * <code>
     * 更改引擎工作模式
     * @param mode 引擎工作模式{@link AIBSEngineWorkMode}
     * @return 当前引擎状态
     * </code>
     */
    public int setEngineWorkMode(AIBSEngineWorkMode mode) {
        PLog.d(TAG, "setEngineWorkMode mode="+mode);
        return aibsSolution.setEngineWorkMode(mode);
    }

    /**
     * <code>
     * 开关TTS功能
     * @param state 是否开启音频流回传开关
     * @return 当前引擎状态
     * </code>
     */
    public int setPlayTTS(boolean state) {
        PLog.d(TAG, "setPlayTTS state="+state);
        return aibsSolution.setPlayTTS(state);
    }

    /**
     * <code>
     * 切换语言类型
     * @param state 解码模块语言模式 <br/>
     *<li>DECODER_MODE_CHINESE = "chn"; 中文 </li>
     *<li>DECODER_MODE_ENGLISH = "eng"; 英文 </li>
     *<li>DECODER_MODE_CHN_AND_ENG = "chn_eng"; 中英混合</li>
     *<li>DECODER_MODE_CANTONESE = "chn_cant"; 粤语</li>
     * @return 当前引擎状态
     * </code>
     */
    public String setLanguageMode(String state) {
        return aibsSolution.setLanguageMode(state);
    }


    /**
     * <code>
     * 获取当前设备的唤醒词<br/>
     * 唤醒词格式：片段自动匹配参数||置信度分<br/>
     * @return 当前设备的唤醒词
     * </code>
     */
    public String getWakeupWord() {
        PLog.d(TAG, "getWakeupWord");
        return aibsSolution.getWakeupWord();
    }

    /**
     * <code>
     * 设置当前设备默认加载的唤醒词<br/>
     * 唤醒词格式：片段自动匹配参数||置信度分<br/>
     *
     * @return 当前引擎状态
     * </code>
     */
    public int setWakeupWord(String word, float score) {
        PLog.d(TAG, "setWakeupWord word="+word+" ,threshold="+score);
        return aibsSolution.setWakeupWord(word, score);
    }

    /**
     * <code>
     * 设置当前设备是否使用唤醒词识别功能
     * @return 当前引擎状态
     * </code>
     **/
    public int setWakeupWordOnline(String name, boolean enable) {
        return aibsSolution.setWakeupWordOnline(name, enable);

    }

    /**
     * <code>
     * 添加用户自定义的唤醒词
     * @param idx 唤醒词<br/>
     * @param type 唤醒词类型<br/>
     *<li>JEEW_USER_WORD_TOP = 0x0010, 放在首词 <br/>
     *<li>JEEW_USER_WORD_AUTO, 自动匹配 <br/>
     *<li>JEEW_USER_WORD_BOT, 放在末词 <br/>
     * @param flag 场景
     * @return 当前引擎状态
     * </code>
     */
    public int addWakeupWord(String idx, float threshold,int type,  int flag){
        PLog.d(TAG, "setWakeupWord word="+idx+" ,threshold="+threshold+" ,type="+type+" ,scene="+flag);
        return aibsSolution.addWakeupWord(idx, threshold, type, flag);
    }

    /**
     * <code>
     * 设置引擎状态 <br/>
     * @param value 值为 1, 设置动能唤醒功能不可用 (在哼歌, 翻译等模式), 值为 0 ,设置为普通状态
     * @return 当前引擎状态
     * </code>
     **/
    public int setState(int value) {
        return aibsSolution.setState(value);
    }

    /**
     * 释放AIBS引擎，并且释放会话uuid
     * @return 退出错误代码
     */
    public int freeAIBSEngine() {
        PLog.d(TAG, "freeAIBSEngine");
        // The native result is captured before the statics are cleared, so it can still be
        // returned.
        int retval = aibsSolution.freeAIBSEngine();
        // Clearing both fields lets the next createAIBSEngine call build a fresh engine instead of
        // returning the released one.
        aibsSession = null;
        aibsSolution = null;
        return retval;
    }

}
