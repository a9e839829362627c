/*
 * Builds a string by repeating one item with a separator.
 */
package my.talnodor.common;

public class StringJoiner {
	/** repeat("?", ",", 3) gives "?,?,?". */
	public static String repeat(String item, String sep, int count) {
		StringBuilder sb = new StringBuilder();
		// A count of zero or less gives an empty string.
		for (int i = 0; i < count; i++) {
			if (i > 0) sb.append(sep);
			sb.append(item);
		}
		return sb.toString();
	}
}
