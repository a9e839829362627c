package my.talnodor;

public final class IntegerIds {
	
	/**
	 * Integer resource ids, type byte 0x09; each must match its declared integer.
	 */
	public final static int abs__max_action_buttons = 0x7f090000;
	public final static int default_auto_space = 0x7f090001;
	public final static int default_pen_width_dp = 0x7f090002;
	public final static int previewLoadElemCount = 0x7f090003;
	
}
