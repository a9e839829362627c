/*
 * Static entry points that pass each platform call unchanged to a compatibility class:
 * BitmapDrawableCompat, PackagePathCompat, PreferencesCompat or HoneycombCompat.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;

class CompatUtils {
	/**
	 * Creates a Drawable for the given image location
	 */
	@SuppressWarnings("deprecation")
	public static BitmapDrawable createBitmapDrawable(final Resources resources, final String path) {
		return BitmapDrawableCompat.createBitmapDrawable(resources, path);
	}

	public static String getPackageCodePath(final Context context) {
		return PackagePathCompat.getPackageCodePath(context);
	}

	public static void applyEditor(final SharedPreferences.Editor editor) {
		// apply saves the editor's changes in memory at once and writes them to disk in the
		// background, with no success result.
		PreferencesCompat.applyEditor(editor);
	}

	final public static <T> void executeOnThreadPool(final AsyncTask<T, ?, ?> task, final T... args) {
		// Runs the task on AsyncTask's shared thread pool, so it can run alongside other tasks.
		HoneycombCompat.executeOnThreadPool(task, args);
	}

    final public static void setSoftwareLayer(final View view) {
        // Sets a software layer type with no Paint.
        HoneycombCompat.setSoftwareLayer(view);
    }

	public static void pauseWebView(final WebView webView) {
		HoneycombCompat.pauseWebView(webView);
	}

	public static boolean isDatabaseLocked(final SQLiteException e) {
		// True only for SQLiteDatabaseLockedException; any other SQLite error gives false.
		return HoneycombCompat.isDatabaseLocked(e);
	}

	public static void resumeWebView(WebView webView) {
		HoneycombCompat.resumeWebView(webView);
	}
}
