package com.amazon.device.ads;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * Compatibility wrapper class that implements methods in Context
 * that has API level >=8 support.
 */
@TargetApi(Build.VERSION_CODES.FROYO)
class PackagePathCompat {
	/**
	 * Returns the path of the app's installed package file.
	 */
	protected static String getPackageCodePath(final Context context) {
		return context.getPackageCodePath();
	}
}
