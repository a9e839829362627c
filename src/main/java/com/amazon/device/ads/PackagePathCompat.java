package com.amazon.device.ads;

import android.annotation.TargetApi;
import android.content.Context;

/**
 * Compatibility wrapper class that implements methods in Context
 * that has API level >=8 support.
 */
@TargetApi(8)
class PackagePathCompat {
	/**
	 * Returns the path of the app's installed package file.
	 */
	protected static String getPackageCodePath(final Context context) {
		return context.getPackageCodePath();
	}
}
