package com.amazon.device.ads;

/**
 * Represents the view state of the MRAID ad.
 * @see MraidView.ViewState
 */
class ViewStateProperty extends MraidProperty {
	/**
	 * Must not be null, because describe dereferences it.
	 */
	private final MraidView.ViewState state;
	
	ViewStateProperty(MraidView.ViewState state) {
		this.state = state;
	}
	
	/**
	 * Create a property for the given ViewState item
	 * @param state the ViewState to represent as a property
	 * @return a ViewStateProperty with the state specified
	 */
	public static ViewStateProperty create(MraidView.ViewState state) {
		return new ViewStateProperty(state);
	}
	
	@Override
	public String describe() {
		// Lower-cases the enum name, so a state whose toString is "EXPANDED" is written as
		// 'expanded'.
		return "state: '" + this.state.toString().toLowerCase() + "'";
	}
}
