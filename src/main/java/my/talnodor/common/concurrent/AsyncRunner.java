/*
 * Starts a platform AsyncTask on its shared thread pool where the API level allows it.
 */
package my.talnodor.common.concurrent;

import android.annotation.TargetApi;
import android.os.Build;

public class AsyncRunner {
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static <T> void executeCompat(android.os.AsyncTask<T, ?, ?> asyncTask, T... params) {
		// executeOnExecutor only exists from Honeycomb on, so older releases fall back to execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(android.os.AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			asyncTask.execute(params);
		}
    }
}
