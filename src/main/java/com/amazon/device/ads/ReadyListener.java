package com.amazon.device.ads;

/**
 * A listener which can be attached to an MraidView to be notified when it is ready.
 */
public interface ReadyListener {
	/**
	 * A callback for when an MraidView is ready.
	 * @param mraidView the MraidView
	 */
	public void onReady(MraidView mraidView);
}
