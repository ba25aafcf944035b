/*
 * Holds the engine's status codes as plain int constants in a final class with a private
 * constructor, grouped only by numeric range. Values 1 to 10 cover recognition, understanding and
 * generation steps. 0x10 is a deprecated noise code. 0x30 and 0x31 cover personalized info, 0x60
 * to 0x63 speech detection, and 0x70 to 0x73 wakeup. 0x90 to 0xA1 cover timeouts, errors and
 * reset, 0xF0 marks session end, and 0x101 to 0x104 cover recording. Nothing but the range ties a
 * value to its group.
 */
package com.eltanix.sdk.common;

public final class AIBSEngineStatusCode {
	
	/**
	 * The private constructor leaves the class as a holder of constants with no instances.
	 */
	private AIBSEngineStatusCode() {}
	
	// SR: speech recognition
	/*
     * SR初始化成功
     */
    public static final int STATUS_AIBS_SR_INIT_SUCCESS = 1;
	
	/*
     * SR初始化失败
     */
    public static final int STATUS_AIBS_SR_INIT_FAILED = 2;
    
    /*
     * SR开始成功
     */
    public static final int STATUS_AIBS_SR_START_SUCCESS = 3;
    
    /*
     * SR开始失败
     */
    public static final int STATUS_AIBS_SR_START_FAILED = 4;
    
    /*
     * SR数据处理失败
     */
    public static final int STATUS_AIBS_SR_PROCESS_DATA_FAILED = 5;

    /*
     * SR识别成功
     */
    public static final int STATUS_AIBS_SR_RESULT_SUCCESS = 6;
    
    /*
     * SR识别失败
     */
    public static final int STATUS_AIBS_SR_RESULT_FAILED = 7;

	/**
	 * NLU 理解成功
	 */
	public static final int STATUS_AIBS_NLU_RESULT_SUCCESS = 8;

	/*
     * SR实时识别结果
     */
    public static final int STATUS_AIBS_SR_REALTIME_RESULT = 9;
	
	/**
	 * NLG 对话生成失败
	 */
	public static final int STATUS_AIBS_NLG_RESULT_FAILED = 10;

	
	/*
     * 识别超时
     */
    public static final int STATUS_AIBS_RESULT_TIMEOUT = 0x90;
    
    /*
     * 网络不可用
     */
    public static final int STATUS_AIBS_ERR_NETWORK_NOT_AVAILABLE   = 0x91;
    
    /*
     * 服务不可用
     */
    public static final int STATUS_AIBS_ERR_SERVICE_NOT_AVAILABLE   = 0x92;
    
    /*
     * 授权过期
     */
    public static final int STATUS_AIBS_ERR_AUTHORIZATION_EXPIRED   = 0xA0;
    
    /*
     * AIBS Engine Reset Cloud Service has finished
     */
    public static final int STATUS_AIBS_ENGINE_RESET_SERVER_FINISHED = 0xA1;
	

    /**
     * Recording statuses start at 0x101, above every one-byte code here, so they cannot collide
     * with the engine codes.
     */
    public static final int STATUS_RECORD_FAILED        = 0x101;
    public static final int STATUS_RECORD_START         = 0x102;
    public static final int STATUS_RECORD_FINISH        = 0x103;
    public static final int STATUS_RECORD_VOLUME_LEVEL  = 0x104;

	/**
	 * Session finish sits at 0xF0, apart from the SR, VAD and wakeup blocks.
	 */
	public static final int STATUS_AIBS_SESSION_FINISH  = 0xF0;
	
	
	
	
	/**
	 * 0x30 and 0x31 form a success and failure pair for setting personalized info.
	 */
	public static final int STATUS_AIBS_SET_PERSONALIZED_INFO_SUCCESS  = 0x30;
	public static final int STATUS_AIBS_SET_PERSONALIZED_INFO_FAILED   = 0x31;
	
	// VAD related state
    /*
     * 检测语音起点
     * 
     */
    public static final int STATUS_AIBS_SR_SPEECH_START = 0x60;
    
    /*
     * 检测语音终点
     * 
     */
    public static final int STATUS_AIBS_SR_SPEECH_END = 0x61;
    
    /*
     * 静音检测失败(静音过长)
     * 
     */
    public static final int STATUS_AIBS_SR_SILENCE_TIMEOUT = 0x62;
    
    /*
     * 检测结果为空
     */
    public static final int STATUS_AIBS_SR_SPEECH_NOINPUT = 0x63;
    
    
    
    
    /**
     * NR 噪声录制中
     */
    @Deprecated
    public static final int STATUS_AIBS_NR_OUTPUT_DATA = 0x10;


    /**
     * 唤醒成功 
     *
     */
    public static final int STATUS_AIBS_WAKEUP_UNIVERSAL_SUCCESS = 0x70;
    /**
     * Together with 0x70 and 0x73, these fill the wakeup block from 0x70 to 0x73 without gaps.
     */
    public static final int STATUS_AIBS_WAKEUP_SCENARIO_SUCCESS = 0x71;
	public static final int STATUS_AIBS_WAKEUP_SESSION_BARGEIN = 0x72;
    /**
     * 单次唤醒
     */
    public static final int STATUS_AIBS_WAKEUP_SESSION_SIMPLE_ONE_SHOT = 0x73;

}
