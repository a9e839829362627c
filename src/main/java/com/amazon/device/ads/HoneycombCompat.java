package com.amazon.device.ads;

import android.annotation.TargetApi;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

/**
 * Compatibility wrapper class that implements methods that has
 * Honeycomb support.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class HoneycombCompat {
	/**
	 * Convenience method to execute something on the Thread pool the same was as
	 * Android Honeycomb's AsyncTask.executeOnExectuor(THREAD_POOL_EXECUTOR)
	 */
	protected final static <T> void executeOnThreadPool(final AsyncTask<T, ?, ?> task,
			final T... args) {
		// The shared pool runs several tasks at once, so tasks must not rely on running in order.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
	}

	public final static void setSoftwareLayer(final View view) {
		// A software layer turns hardware acceleration off for this view only.
		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}

	protected static void pauseWebView(final WebView webView) {
		webView.onPause();
	}

	protected static void resumeWebView(final WebView webView) {
		webView.onResume();
	}
	
	/**
	 * Callers use this to tell a locked database apart from other SQLite errors.
	 */
	public static boolean isDatabaseLocked(final SQLiteException e) {
		return (e instanceof SQLiteDatabaseLockedException);
	}
}
