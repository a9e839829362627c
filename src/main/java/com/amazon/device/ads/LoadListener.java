package com.amazon.device.ads;

/**
 * A listener which can be attached to an MraidView to be notified when the ad has been loaded.
 */
public interface LoadListener {
	/**
	 * A callback for when an MraidView has been loaded.
	 * @param mraidView the MraidView
	 */
	public void onLoaded(MraidView mraidView);
}
