package com.amazon.device.ads;

/*
 * Struct class for holding all of the listeners on the MRAID view.
 */
class MraidListeners {
	/**
	 * Any listener may be null when nothing has been registered for that event.
	 */
	ReadyListener readyListener;
	ExpandListener expandListener;
	LoadListener loadListener;
	CloseListener closeListener;
	StateChangeListener stateChangeListener;
	VisibilityListener visibilityListener;
	MessageListener messageListener;
}
