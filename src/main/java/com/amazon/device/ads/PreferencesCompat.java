package com.amazon.device.ads;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * Compatibility wrapper class that implements methods in SharedPreferences
 * that has API level >=9 support.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class PreferencesCompat {
	/**
	 * Writes asynchronously and reports no success or failure, unlike commit.
	 */
	protected static void applyEditor(final SharedPreferences.Editor editor) {
		editor.apply();
	}
}
