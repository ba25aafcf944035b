/*
 * Enumerates engine work modes whose codes run 0 to 6 in declaration order, so code equals
 * ordinal() unless entries are reordered.
 */
package com.eltanix.sdk.common;

public enum AIBSEngineWorkMode {

    MODE_NORMAL(0),           // 组合模式,语音和语音是可以同时工作的。 
    MODE_WAKEUP(1),           // 唤醒单独工作
    MODE_ASR(2),              // 语音识别单独工作
    MODE_NLU(3),              // nlu是依赖于asr的服务，需要组合模式
    MODE_NLG(4),              // nlg是依赖于asr和nlu的服务，需要组合模式
    MODE_ONE_SHOT(5),         // 单次唤醒
    MODE_FREE_TALK(6),        // 多轮唤醒
    ;
    
    public final int code;
    
    private AIBSEngineWorkMode(int code) {
        this.code = code;
    }
}
