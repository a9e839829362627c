/*
 * Static helpers that join arrays end to end and test whether an array holds a value.
 */
package my.talnodor.common;

import java.util.Arrays;

public class ArrayUtils {
	public static byte[] concat(byte[]... parts) {
		int total = 0;
		for (byte[] p : parts) total += p.length;
		byte[] result = new byte[total];
		int pos = 0;
		for (byte[] p : parts) {
			System.arraycopy(p, 0, result, pos, p.length);
			pos += p.length;
		}
		return result;
	}

	public static <T> T[] concat(T[]... arrays) {
		int total = 0;
		for (T[] a : arrays) total += a.length;
		// Arrays.copyOf sizes the result to the total and gives it the first array's runtime
		// component type. For {a} and {b, c}, it gives [a, null, null], which the loop then fills.
		// At least one array is needed, and later elements must fit that component type or
		// arraycopy throws ArrayStoreException.
		T[] result = Arrays.copyOf(arrays[0], total);
		int pos = arrays[0].length;
		for (int i = 1; i < arrays.length; i++) {
			System.arraycopy(arrays[i], 0, result, pos, arrays[i].length);
			pos += arrays[i].length;
		}
		return result;
	}

	public static boolean contains(int[] array, int value) {
		for (int i : array) if (i == value) return true;
		return false;
	}

	public static <T> boolean contains(T[] array, T value) {
		// A null entry matches only a null value; any other entry is compared with equals.
		for (T i : array) if (i == null ? value == null : i.equals(value)) return true;
		return false;
	}
}
