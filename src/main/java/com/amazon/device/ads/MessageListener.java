package com.amazon.device.ads;

/**
 * Callback that receives string messages sent from an MraidView.
 */
public interface MessageListener {
	/**
	 * Receives a message from an MraidView.
	 * 
	 * @param mraidView - the MraidView the message comes from.
	 * @param message - the message.
	 */
	public void onMessage(MraidView mraidView, String message);
}
