package com.eltanix.jni;

import com.eltanix.sdk.util.PLog;

/**
 * jni解码层
 */
public final class DecoderJni {

    private static final String TAG = "DecoderJni_PASS_Eltanix";
    private Listener listener;

    static {
        // The native library is loaded once, when the class is first used. If it cannot be found,
        // class initialization fails with UnsatisfiedLinkError and no instance can be made.
        System.loadLibrary("Decode");
    }

    /**
     * 结果回调监听初始化
     * @param listener listener
     */
    public DecoderJni(Listener listener) {
        // onResultCallback uses the listener without a null check, so it must not be null.
        this.listener = listener;
    }

    /**
     * 该函数由jni层调用解码结果会跳转到支持事件
     * @param state   解码器的状态值，16为音频帧数据
     * @param __result  未使用，结果文本取自data_audio
     * @param uid uid
     * @param count_len count_len
     * @param data_audio 音频帧数据或结果文本的字节
     */
    public void onResultCallback(int state, String __result, int uid, int count_len, byte[] data_audio){
        // This is called from native code and runs on whatever thread the native side calls from.
        PLog.d(TAG, "status="+state+"  ,__result="+data_audio+" ,sessionId="+uid);
        // State 16 carries raw audio frame bytes, which go to onFrameData untouched. Every other
        // state is treated as a text result.
        if (state == 16){
            listener.onFrameData(data_audio, uid, count_len);
            return;
        }
        // __result is ignored. The text is decoded from data_audio with the platform default
        // charset, and a null data_audio throws NullPointerException here.
        listener.onResultCallback(state, new String(data_audio), uid, count_len);
    }

    /**
     * JNI中解码结果回调接口
     */
    public interface Listener {
        /**
         * 解码中 语音活动检测(VAD)检测 数据 共count_len  帧，标准格式
         * @param data_audio 语音活动检测(VAD)检测 数据
         * @param uid uid
         * @param count_len   count_len
         */
        void onFrameData(byte[] data_audio, int uid, int count_len);
        /**
         * @param state 当前结果的类型，具体查看arm的消息枚举
         * @param result 具体返回的结果，要根据不同的类型查看不同的字段
         * @param uid          当前音频算法实例会话uid
         * @param count_len       用来计数第几次唤醒
         */
        void onResultCallback(int state, String result, int uid, int count_len);
    }

    /**
     * 捕捉异常
     * @return int 0
     */
    public static native int initSignalHandler();

    /**
     * conf conf绝对路径的模型文件
     * mode_modify mode_modify内容
     * @return 实例唯一标识sessionId
     */
    public native long createAibsEngine(String conf, String mode_modify);
    /**
     * conf conf绝对路径的模型文件
     * mode_modify mode_modify内容
     * appId 项目id
     * appKey 用户key
     * appSecret 用户秘钥
     * @return 实例唯一标识sessionId
     */
    public native long createAibsEngineAuthorized(String conf, String mode_modify, String appId, String appKey, String appSecret);

    /**
     * uid 用来关联到某个会话的id
     * @return retval = 0 :input is accept \nretval < 0 :input is error
     */
    public native int setAibsEngineUuid(String uid);

    /**
     * @return 返回引擎版本号
     */
    public native String getAibsEngineVersion();

    /**
     *
     * @param type type
     * @param val val
     * @return 0  设置成功
     */
    public native int setAibsEngineIntParam(int type, int val);

    /**
     *
     * @param type type
     * @param val val
     * @return 0  设置成功
     */
    public native int setAibsEngineFloatParam(int type, float val);

    /**
     *
     * @param type type
     * @param val val
     * @return 0  设置成功
     */
    public native int setAibsEngineStringParam(int type, String val);

    /**
     *
     * @param config config_data
     * @param uuid sessionId
     * @param radio  config_data的大小
     * @return retval=0:设置成功
     */
    public native int setPersonalizedInfo(String config, String uuid, float radio);

    /**
     *
     * @param state 值为 1, 设置为音乐状态 ，值为 0 ,设置为普通状态
     * @return 返回 0 设置成功
     */
    public native int setState(int state);

    /**
     * @return 0  启动程序成功
     */
    public native int startAibsEngine();

    /**
     * @param channel 语音活动检测(VAD)检测 数据
     * @return retval=0:正常
     */
    public native int processData(byte[] channel, int uid);

    /**
     * 处理分离出的4路媒体数据
     * @param data data
     * @param buffer buffer
     * @return retval = -1错误或者没有结果, ret >= 0: 第几个麦克风的数据
     */
    public native int processFrameData(byte[][] data, byte[] buffer);

    /**
     *
     * @param count_len 语音活动检测(VAD)后4帧 数据 标准格式
     * @return retval < 0:error return retval = 0 : successfully
     */
    public native int getFrameSize(int count_len);

    /**
     * 将识别结果（文本）进行后续的操作，如语义解析、语音合成
     * @param msg 识别结果（文本）
     * @return retval < 0:error return retval = 0 : successfully
     */
    public native int processText(String msg);

    /**
     * @return 返回唤醒词
     **/
    public native String getWakeupWord();

    /**
     *
     * @param words 唤醒词
     * @param score 阈值
     */
    public native int setWakeupWord(String words, float score);

    /**
     *
     * @param name name
     * @param enable enable
     */
    public native int setWakeupWordOnline(String name, boolean enable);

    /**
     *
     * @param idx 唤醒词
     * @param type 叫前虚词/动态词语/不变套语
     * @param flag false=使用默认唤醒词，true=使用用户唤醒词
     * @return 0
     */
    public native int addWakeupWord(String idx, float score, int type, int flag);

    /**
     *
     * @param value 参数信息
     * @return 0设置正确，其他为错误
     */
    public native int setEngineWorkMode(int value);

    /**
     *
     * @param enable TTS播放参数的开关
     * @return 出错代码
     */
    public native int setPlayTTS(boolean enable);

    /**
     *
     * @param mode 语言模式，中文、英文等
     */
    public native int setLanguageMode(String mode);

    /**
     * 停止并结束后续的操作
     */
    public native int stopAibsEngine();

    /**
     * 用于取消语音指令解析、语义引擎
     * @param uid uid
     * @return 错误代码
     */
    public native int cancelAibsEngine(int uid);

    /**
     * 释放AIBS引擎, 该函数调用之后, 引擎实例不能再使用
     * @return 错误代码
     */
    public native int freeAibsEngine();

}
