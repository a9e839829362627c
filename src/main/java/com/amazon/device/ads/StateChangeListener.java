package com.amazon.device.ads;

/**
 * A listener which can be attached to an MraidView to listen to state changes.
 * The states are the ViewState enumeration values.
 */
public interface StateChangeListener {
	/**
	 * Called when the MraidView view state changes.
	 * @param mraidView the MraidView
	 * @param viewState the new ViewState
	 */
	public void onStateChanged(MraidView mraidView, MraidView.ViewState viewState);
}
