package com.amazon.device.ads;

/**
 * A listener which can be attached to an MraidView to be notified when it is closed.
 */
public interface CloseListener {
	/**
	 * A callback for when an MraidView has been closed.
	 * @param mraidView the MraidView
	 */
	public void onClose(MraidView mraidView);
}
