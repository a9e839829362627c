package my.talnodor.common.text;

public enum Direction {
	LTR, RTL, UNDEFINED;

	/**
	 * U+200E and U+200F are the left-to-right and right-to-left marks.
	 */
	public static boolean isCode(char c) {
		return c == '\u200e' || c == '\u200f';
	}
	
	public static Direction valueOfCode(char c) {
		Direction dir;
		switch(c) {
		case '\u200e':
			dir = LTR;
			break;
		case '\u200f':
			dir = RTL;
			break;
		default:
			dir = UNDEFINED;
			break;
		}
		
		return dir;
	}

	/**
	 * UNDEFINED returns the argument unchanged.
	 */
	public char getCode(char c) {
		switch(this) {
		case LTR:
			c = '\u200e';
			break;
		case RTL:
			c = '\u200f';
			break;
		}
		
		return c;//undefined, return same char
	}	
}
