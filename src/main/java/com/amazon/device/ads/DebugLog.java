package com.amazon.device.ads;

/**
 * Static helper that forwards messages to the shared ad services' metrics log.
 */
public final class DebugLog {
	/**
	 *  Log a message through the ad services' metrics.
	 **/
	public static final void log(String msg){
		DefaultAdServices.getInstance().getMetrics().log(msg);
	}
	
}
