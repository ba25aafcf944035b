package com.eltanix.sdk.api;

/**
 * 语音识别结果回调监听
 */
public abstract class AIBSListener {

    /**
     * <code>
     * 音频帧数据回调
     * @param audio_data 音频数据
     * @param count_len 音频数据长度
     * @param sessionId 答案数据对应的session
     * </code>
     */
    public void onFrameData(byte[] audio_data, int count_len,int sessionId){}

    /**
     * <code>
     * @param state 当前返回的消息类型，具体查看AIBSEngineState \n
     * @param answer 答案数据
     * @param sessionId 答案数据对应的session
     * @param count_len 当前的消息体长度
     * 例如：
     *         state = AIBSEngineState.SPEECH_AUDIO_FRAME ,表示收敛后的音频回答，此时s_answer为NULL，可以作为语音识别结果返回，也可以交给语音合成\n
     *         对于不支持语音合成的接口提供了一个默认把这种回答转化为SPEECH_TTS_TEXT的方式，此时count_len = 0
     *         state = AIBSEngineState.SPEECH_TTS_TEXT ,表示需要进行语音合成，可以调用科大引擎进行合成 \n
     *         state = AIBSEngineState.SPEECH_RTQ_WAKEUP,software 保持开机状态处于一直录音状态，表示识别到唤醒词。\n 此时必须调用setstate(1)函数。其他情况需要调用setstate(0)恢复！！！！！ \n
     *               如果再次使用唤醒功能必须调用startengine()进行重置，否则无法再次识别到唤醒词  \n
     *         state = AIBSEngineState.SPEECH_RQT_STOP ,software如果使用命令词模式，则直接关闭语音活动检测(VAD)转码上传功能，如果是云侧识别，则继续拾音,然后屏蔽setstate设定的后几次的拾音 \n
     *         state = AIBSEngineState.SPEECH_RQT_STOP_ERROR ,出现错误不做任何处理，如果使用了uplaod则下次拾音需要调用uplaod一次 \n
     *         state = AIBSEngineState.SPEECH_RTQ_NONE ,表示识别中，一般不需要做任何处理，禁止使用多的资源\n
     * </code>
     */
    public abstract void onAIBSEngineCallback(int state, int sessionId,  String answer, int count_len);

}
