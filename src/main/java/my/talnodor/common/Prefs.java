/*
 * Reads and writes single values in a SharedPreferences store named by the caller, opened in
 * private mode on every call. Each write is committed at once, and the caller's value on a read is
 * the default for a missing key. Int arrays are stored as a comma-separated string through the
 * string methods, so the same key must be read with getIntArrayPreference.
 */
package my.talnodor.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the named SharedPreferences store; int arrays are kept as comma-separated text.
 */
public class Prefs {
	private static SharedPreferences open(Context context, String store) {
		return context.getSharedPreferences(store, Context.MODE_PRIVATE);
	}

	public static int getIntPreference(Context context, String store, String key, int value) {
		return open(context, store).getInt(key, value);
	}

	public static void putIntPreference(Context context, String store, String key, int value) {
		// commit writes synchronously, so a read right after sees the new value.
		open(context, store).edit().putInt(key, value).commit();
	}

	public static boolean getBooleanPreference(Context context, String store, String key, boolean value) {
		return open(context, store).getBoolean(key, value);
	}

	public static void putBooleanPreference(Context context, String store, String key, boolean value) {
		open(context, store).edit().putBoolean(key, value).commit();
	}

	public static String getStringPreference(Context context, String store, String key, String value) {
		return open(context, store).getString(key, value);
	}

	public static void putStringPreference(Context context, String store, String key, String value) {
		open(context, store).edit().putString(key, value).commit();
	}

	public static int[] getIntArrayPreference(Context context, String store, String key, int[] value) {
		// Read with a null default so that a missing key can be told apart from a stored empty
		// array.
		String s = open(context, store).getString(key, null);
		if (s == null) return value;
		// This check is needed because "".split(",") gives one empty part and Integer.parseInt("")
		// would throw; an empty stored string means an array with no elements.
		if (s.length() == 0) return new int[0];
		String[] parts = s.split(",");
		int[] result = new int[parts.length];
		for (int i = 0; i < parts.length; i++) result[i] = Integer.parseInt(parts[i]);
		return result;
	}

	public static void putIntArrayPreference(Context context, String store, String key, int[] value) {
		StringBuilder sb = new StringBuilder();
		// The separator goes only between values, so {3, 1, 4} is stored as "3,1,4" and an empty
		// array as "".
		for (int i = 0; i < value.length; i++) {
			if (i > 0) sb.append(',');
			sb.append(value[i]);
		}
		putStringPreference(context, store, key, sb.toString());
	}

	public static void removePreference(Context context, String store, String key) {
		open(context, store).edit().remove(key).commit();
	}
}
