/*
 * Names four device-state changes, each tied to an int code.
 */
package com.eltanix.sdk.common;

public enum AIBSEngineDeviceState {
    
    DEVICE_STATE_PHONEBOOK_UPDATE(0),               // 0:电话本变化
    DEVICE_STATE_BLUETOOTH_DISCONNECT(1),           // 1:蓝牙断开连接
    DEVICE_STATE_LOCALMUSIC_UPDATE(2),              // 2:本地音乐变化
    DEVICE_STATE_USB_DISCONNECT(3),                 // 3:USB断开连接

    ;
	
	/**
	 * Codes 0 to 3 follow declaration order, so code equals ordinal().
	 */
	public final int code;
	
	private AIBSEngineDeviceState(int code) {
		this.code = code;
	}
}
