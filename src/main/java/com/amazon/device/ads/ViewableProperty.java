package com.amazon.device.ads;

/**
 * Whether an MRAID ad is viewable/on screen or not.
 */
class ViewableProperty extends MraidProperty {
	private final boolean viewable;
	
	ViewableProperty(boolean viewable) {
		this.viewable = viewable;
	}
	
	/**
	 * Creates an instance of the ViewableProperty for the passed in viewable state.
	 * @param viewable whether or not the ad is viewable.
	 * @return instance of ViewableProperty for the passed in state.
	 */
	public static ViewableProperty create(boolean viewable) {
		return new ViewableProperty(viewable);
	}
	
	@Override
	public String describe() {
		// Writes a bare boolean literal, e.g. "viewable: true", rather than a quoted string.
		return "viewable: " + (this.viewable ? "true" : "false");
	}
}
