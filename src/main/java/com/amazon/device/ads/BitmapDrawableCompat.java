package com.amazon.device.ads;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;

/**
 * Compatibility wrapper class for implementations of BitmapDrawable that
 * use API level 5 and higher
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
@SuppressWarnings("deprecation")
class BitmapDrawableCompat {

	/**
	 * A path that cannot be decoded leaves the drawable without a bitmap instead of throwing.
	 */
	protected static BitmapDrawable createBitmapDrawable(final Resources resources, final String path) {
		return new BitmapDrawable(resources, path);
	}
}
