package com.amazon.device.ads;

/**
 * Size of the screen of the device.
 */
class ScreenSizeProperty extends MraidProperty {
	/**
	 * Screen width.
	 */
	private final int width;
	
	/**
	 * Screen height.
	 */
	private final int height;
	
	/**
	 * Values are stored as given; no range or sign check is made.
	 */
	ScreenSizeProperty(int width, int height) {
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Creates an instance of the ScreenSizeProperty with given width and height
	 * @param width width of the screen
	 * @param height height of the screen
	 * @return instance of ScreenSizeProperty with the given width and height 
	 */
	public static ScreenSizeProperty create(int width, int height) {
		return new ScreenSizeProperty(width, height);
	}
	
	@Override
	public String describe() {
		// Emits an MRAID property fragment, e.g. width 320 and height 480 give "screenSize: {
		// width: 320, height: 480 }".
		return "screenSize: { width: " + this.width + ", height: " + this.height + " }";
	}
}
