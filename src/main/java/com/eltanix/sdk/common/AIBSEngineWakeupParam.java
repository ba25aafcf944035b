package com.eltanix.sdk.common;

/**
 * Type flags are single bits combined with bitwise OR, e.g. NORMAL | ALIAS_NAME = 0x01 | 0x04 =
 * 0x05. Scene values are also single bits, 0x400 through 0x8000, matching the range given for
 * ENGINE_PARAM_WAKEUP_SCENE.
 */
public class AIBSEngineWakeupParam {


    /*
     * 唤醒词类型选择, bitwise或运算, 0x05 - 普通唤醒词 + 语音播报名称
     */
    // 普通唤醒词
    public static final int WAKEUP_TYPE_NORMAL                  = 0x01;
    // 滑动唤醒词
    public static final int WAKEUP_TYPE_FIX                     = 0x02;
    // 设备别名，语音播报名称
    public static final int WAKEUP_TYPE_ALIAS_NAME              = 0x04;
    // 特定功能唤醒词
    public static final int WAKEUP_TYPE_SPECIFIC_FUNCTIONAL     = 0x10;
    // 临时唤醒词
    public static final int WAKEUP_TYPE_TEMP                    = 0x40;
    
    /*
     * 唤醒词场景
                **************定制副唤醒词*************
     * 1、选择                               0x400
     * 2、确认/取消停止                                  0x800/0x1000
     * 3、重播                               0x2000
     * 4、翻页                               0x4000
     * 5、打断                               0x8000
     */
    // 选择
    public static final int WAKEUP_SCENE_CHOICE             = 0x00000400;
    // 确认
    public static final int WAKEUP_SCENE_CONFIRM            = 0x00000800;
    // 取消、停止，同一个唤醒词
    public static final int WAKEUP_SCENE_CANCEL             = 0x00001000;
    // 重播
    public static final int WAKEUP_SCENE_REPEAT             = 0x00002000;
    // 翻页
    public static final int WAKEUP_SCENE_PAGE               = 0x00004000;
    // 打断
    public static final int WAKEUP_SCENE_BARGE_IN           = 0x00008000;

    
    /** 这个唤醒场景已经废弃。**/
    @Deprecated
    public static final int WAKEUP_SCENE_SIMPLE_ONE_SHOT    = 0x00010000;


}
