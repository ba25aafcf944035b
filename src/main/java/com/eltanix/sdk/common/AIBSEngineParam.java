package com.eltanix.sdk.common;

/**
 * Parameter codes are grouped by range: 0x01-0x18 general and recognition, 0x31-0x34 config,
 * 0x50-0x63 NLP and session, 0x70-0x72 wakeup, 0x80 deprecated, 0x0101 private.
 */
public enum AIBSEngineParam {

    /// Used for set parameters 设置参数
    ENGINE_PARAM_DEVICE_ID                          (0x01, "设备唯一id"),
    ENGINE_PARAM_CONFIDENCE_THRESHOLD               (0x02, "置信度"),
    ENGINE_PARAM_HYBRID_AIBS_STRATEGY               (0x03, "识别策略"),
	
	/// Parameters for recognition
	
	/**
	 *  real-time result	
     *  1:实时返回 0:不返回
     *  real-time result. This parameter wishes to determine which the task returns the results as what form. 
     *  if true, the server returns the real time result firstly. If false, it not returns the real time result.
	 */
	ENGINE_PARAM_SR_REAL_TIME_RESULT                (0x05, "real-time resule switch"),	
    /**
     * punctuation switch
     * 1:标点 0:无标点
     */
    ENGINE_PARAM_SR_PUNCT_RESULT                    (0x06, "punctuation switch"),
    /**
     * digit convert func switch
     * 1:汉字 0:数字
     */
    ENGINE_PARAM_SR_DIGIT_CONVERT_RESULT            (0x07, "digit convert func switch"),
    /**
     * enable for speech end dectect
     */
    ENGINE_PARAM_SR_DETECT_SPEECH_END               (0x09, "vad end switch"),
    /**
     *  set timeout for user and voip work mode
     *  Only apply to the VAD endpoint detection scheme. 
     */
    ENGINE_PARAM_SR_SILENCE_TIMEOUT                 (0x0a, " set vad silence timeout"),
	
    /**
     *  Vad detect, including mute detection, to find the voice data as soon as possible does not affect the recognition effect.
     */
    ENGINE_PARAM_SR_SPEECH_TIMEOUT                  (0x0b, " set speech timeout"),
	
    /**
     * set stand still time
     * speech update param for uplink interval time
     */
    ENGINE_PARAM_SR_SR_SILENCE_DURATION             (0x0c, " set stand still time"),
    
    ENGINE_PARAM_SR_KEYWORD_SPEECH_TIMEOUT          (0x0d, "set keyword speech timeout"),

    /**
     * These dialogue keyword parameters carry an empty description.
     */
    ENGINE_PARAM_SR_DIALOGUE_KEYWORD_CONFIRM        (0x16, ""),
    ENGINE_PARAM_SR_DIALOGUE_KEYWORD_CHOICE         (0x17, ""),
    

    /**
     *  1:启用 0:关闭
     */
    ENGINE_PARAM_SR_PTT_OPTION                      (0x18, ""),
	
	/// Parameters for config
	
	/**
     *  set data path. // for search apps, contacts, etc
	 */
	ENGINE_PARAM_SR_DATA_PATH                       (0x31, "set data path"),
	
	/**
	 *  set engine's ip HOST
	 */
	ENGINE_PARAM_SERVICE_HOST                       (0x33, "set engine's ip HOST(api.speech.example:80)"),
	
    ENGINE_PARAM_SR_PLAIN_RESULT                    (0x34, "ENGINE_PARAM_SR_PLAIN_RESULT"),
	
    /**
     * @设置nlp参数，参数信息包含在一个cJson中，需要外部传进来。
     * 参数包括：●当前车辆状态 curState
     * ●当前应用 app
     * ●location定位信息
     * ●comlletedSlots 前一轮用户对话各个语义结构信息
     * ●nluResult 前一轮用户对话的语义结构信息
     * ●acsessSession 接收会话信息
     * ●semanticCurrentState 用户对话状态
     * ●semanticCurrentStep 用户对话的当前步
     * ●semanticLastStep 当前会话前一步流程名称
    */
	ENGINE_PARAM_NLP_DIALOGUE_CONTEXT               (0x50, "set nlp parameters in a cJson"),
	/**
	 * dialog mode 设置交互模式 [0,1,2,3,4,5]
	 */
	ENGINE_PARAM_SESSION_DIALOG_MODE                (0x62, " dialog mode"),

	/**
     * supports barge-in event
	 */
	ENGINE_PARAM_SESSION_BARGE_IN_OPTION            (0x63, "supports barge-in event"),
	
	/// Parameters for wakeup
	/**
	 * set wakeup scene 设置唤醒场景,定制副唤醒词 [0x400，0x8000]
	 */
	ENGINE_PARAM_WAKEUP_SCENE                       (0x70, "set wakeup scene"),

	/**
	 * wanke up threshold setting 设置唤醒成功的门限值－越高越难唤醒 [0~300]
	 */
	ENGINE_PARAM_WAKEUP_LEVEL                       (0x71, "wanke up threshold setting"),
	
    ENGINE_PARAM_WAKEUP_PLAIN_RESULT                (0x72, "set engine's wakeup callback result"),
	        
    /// Deprecated PARAMETER
    @Deprecated
    ENGINE_PARAM_RESULT_TYPE                        (0x80, " 0:识别和理解结果均返回 1:仅返回识别结果 ,2:仅返回语义理解结果"),
	
    /**
     *  PRIVATE PARAMETER
     */
    ENGINE_PARAM_AUDIO_SOURCE                       (0x0101, "audio_source"),

    /**
     * New parameters need a code that no other constant uses, since nothing here checks for
     * duplicates.
     */
    ;

    /**
     * Codes have gaps (0x04, 0x08, 0x0e-0x15 and others are unused), so use this field rather than
     * ordinal() for the numeric value.
     */
    public final int code;
    /**
     * Free text in mixed languages and empty for 0x16-0x18, so it cannot identify a parameter.
     */
    public final String description;

    private AIBSEngineParam(int code, String description) {
        this.code = code;
        this.description = description;
    }
}
