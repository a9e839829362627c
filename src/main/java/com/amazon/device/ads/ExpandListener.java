package com.amazon.device.ads;

/**
 * A listener which can be attached to an MraidView to be notified when it is expanded.
 */
public interface ExpandListener {
	/**
	 * A callback for when an MraidView is expanded.
	 * @param mraidView the MraidView
	 */
	public void onExpand(MraidView mraidView);
}
