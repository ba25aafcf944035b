package com.eltanix.jni;

import com.eltanix.sdk.util.PLog;

/**
 * 语音合成jni模块
 */
public final class TTSJni {
    
    private static final String TAG = "TTSJni_ptts_PASS_Eltanix";
    private OnAudioDataListener listener;

    static {
        // The library is loaded once, at class initialization. If it is missing, the class fails
        // with UnsatisfiedLinkError.
        System.loadLibrary("ptts");
    }

    public void setListener(OnAudioDataListener listener) {
        // The listener may be null or replaced at any time. Callbacks that arrive while it is null
        // are dropped.
        this.listener = listener;
    }

    /**
     * 返回语音合成进度
     * @param contex 回调接口上下文信息
     * @param type 当前进度类型
     * @param counts 语音事件内容的字节长度
     * @param text_info 进度描述信息；对于增量播报，它是本次增量语音的内容。其他情况下为空串。
     */
    public void onProgress(int contex, int type, int counts, String text_info){
        PLog.d(TAG, "onProgress  type="+contex+" ,index="+type+" ,len="+counts+" ,value="+text_info);
        // With no listener, progress is only logged and then discarded.
        if (listener != null) {
            listener.onProgress(contex, type, counts, text_info);
        }
    }

    /**
     * 合成数据
     * @param data 合成音频数据
     */
    public void onAudioData(byte[] data){
        PLog.d(TAG, "data ="+data);
        // The same rule applies to audio: with no listener set, synthesized data is lost, so set
        // it before starting synthesis.
        if (listener != null) {
            listener.onAudioData(data);
        }
    }

    /**
     * 获取TTS版本号
     * @return TTS版本号 (创建之后才能查询版本号)
     */
    public native String getVersion();

    /**
     * modle_data 模型数据
     * key 项目id
     * appKey 用户key
     * appSecret 用户秘钥
     * @return 出错代码
     */
    public native int initTTSAuthorized(String modle_data, String key, String appKey, String appSecret);
    /**
     * 根据模型初始化TTS
     * @param model_file 模型数据
     * @return 出错代码
     */
    public native int initTTS(String model_file);

    /**
     * @return 引擎状态
     */
    public native int synthesize();

    /**
     * 开始合成
     * @param str 合成的文本
     * @return 引擎状态
     */
    public native int synthStart(String str);

    /**
     * 合成文本
     * @return 引擎状态
     */
    public native int synthesizeText(String str);

    /**
     * 停止合成
     * @return 引擎状态
     */
    public native int synthStop();

    /**
     * 设置日志等级
     * @param level 日志等级
     * @return 引擎状态
     */
    public native int ttsSetLogLevel(int level);

    /**
     * 关闭ＴＴＳ引擎
     * @return 0:成功
     */
    public native int close();

    /**
     * 设置合成参数
     * @param eParamID 参数类型
     * @param iParamValue 参数值
     */
    public native void setTtsParam(int eParamID, float iParamValue);

    /**
     * @param key 参数类型
     */
    public native float getParam(int key);

    /**
     * @param key 参数类型
     * @param value 参数值
     * @return 出错代码
     */
    public native int setParam(int key, int value);

    /**
     * Both methods are reached through onProgress and onAudioData, which the native side calls on
     * its own thread.
     */
    public interface OnAudioDataListener {
        /**
         * 返回合成进度
         * @param contex 回调接口上下文信息
         * @param type 当前进度类型
         * @param counts 语音事件内容的字节长度
         * @param text_info 进度描述信息；对于增量播报，它是本次增量语音的内容。其他情况下为空串。
         */
        void onProgress(int contex, int type, int counts, String text_info);

        /**
         * 合成产生新数据时回调
         *
         * @param data 音频数据对象
         */
        void onAudioData(byte[] data);
    }
}
