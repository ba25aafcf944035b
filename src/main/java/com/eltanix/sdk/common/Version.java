package com.eltanix.sdk.common;

public final class Version {
	
	/** A flag used to indicate if it's needed to save original audio data. */
	public static boolean isSaveData = false;

	/**
	 * Gets the SDK version information.
	 * 
	 * @return The version information of the SDK.
	 */
	public static String getVersion() {
		// The version is a hard-coded literal, not read from build metadata.
		return "SpeechSDK(PSDK) Version-3.5.5";
	}
}
