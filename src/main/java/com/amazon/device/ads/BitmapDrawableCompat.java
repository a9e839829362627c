package com.amazon.device.ads;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

/**
 * Compatibility wrapper class for implementations of BitmapDrawable that
 * use API level 5 and higher
 */
@TargetApi(5)
@SuppressWarnings("deprecation")
class BitmapDrawableCompat {

	/**
	 * A path that cannot be decoded leaves the drawable without a bitmap instead of throwing.
	 */
	protected static BitmapDrawable createBitmapDrawable(final Resources resources, final String path) {
		return new BitmapDrawable(resources, path);
	}
}
