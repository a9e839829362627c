package com.amazon.device.ads;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;
import android.view.Surface;
import android.webkit.WebViewDatabase;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Miscellaneous utilities.
 */
class MiscUtils {

    public static final String TAG = MiscUtils.class.getSimpleName();

    private MiscUtils() {
    }

    private static boolean webViewDbChecked = false;

    /**
     * Looks up the rotation table entry for the current display rotation,
     * choosing the row by whether the configured orientation matches the
     * display rotation.
     */
    public static int getScreenOrientation(final Activity activity) {
        // Row 0 is used when the configured orientation matches the display rotation, and row 1
        // otherwise. An undefined orientation keeps row 0.
        int rotationIndex = 0;
        // Example: portrait with rotation 1 selects row 1, column 1, giving SCREEN_ORIENTATION_REVERSE_PORTRAIT.
        int[][] rotationTable = {
                { ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE },
                { ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT } };

        Display display = activity.getWindowManager().getDefaultDisplay();
        int rotation = display.getOrientation();

        int orientation = activity.getResources().getConfiguration().orientation;
        switch (orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                rotationIndex = 0;
            } else {
                rotationIndex = 1;
            }
            break;
        case Configuration.ORIENTATION_LANDSCAPE:
            if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
                rotationIndex = 0;
            } else {
                rotationIndex = 1;
            }
            break;
        }

        // The column is the raw rotation, so it must be in 0..3 or this throws
        // ArrayIndexOutOfBoundsException.
        return rotationTable[rotationIndex][rotation];
    }

    /**
     * Converts nanoseconds to milliseconds.
     *
     * @param ns
     *            nanoseconds to convert
     * @return the corresponding time in milliseconds
     */
    public static final long nanosToMillis(final long ns) {
        // Integer division truncates, for example 1999999 ns gives 1 ms.
        return ns / 1000000;
    }

    /**
     * Hashes a String using SHA-1, and returns a String representation of the
     * SHA-1 hash.
     *
     * @param text
     *            A String in default character encoding.
     * @return A String representing the SHA-1 hash value, or empty String on
     *         error.
     */
    public static String sha1(final String text) {
        String sha1 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Uses the platform default charset, so the same text can hash differently on devices
            // with different defaults.
            md.update(text.getBytes());
            byte[] data = md.digest();

            // convert to string
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < data.length; i++) {
                // OR with 0x100 forces three hex digits and substring(1) drops the leading one,
                // keeping leading zeros. For example 0x0A becomes "10a" and then "0a", so the
                // result is always 40 characters.
                sb.append(Integer.toHexString((data[i] & 0xFF) | 0x100).substring(1));
            }

            sha1 = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // no sha1, move on
        }
        return sha1;
    }

    /**
     * Executes a task asynchronously, on the thread pool from API 11 on.
     *
     * @param asyncTask
     *            the task to execute
     * @param args
     *            any arguments to the task
     */
    public static final <T> void executeTask(final AsyncTask<T, ?, ?> asyncTask, final T... args) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11, execute() runs tasks serially, so the thread pool is used for
            // parallelism.
            CompatUtils.executeOnThreadPool(asyncTask, args);
        } else {
            asyncTask.execute(args);
        }
    }

    /**
     * On API 8 and below, tries once to open the WebView cache database.
     *
     * @return true if the database could be opened, was already checked, or
     *         the check is not needed; if opening failed, whether the
     *         database was locked
     */
    public static boolean initWebViewCache(final Context context) {
        boolean initialized = false;
        SQLiteDatabase db = null;

        // The check is done only once per process, and only on API 8 and below. All other paths
        // report true.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO && !webViewDbChecked) {
            // Returns false without marking the check done, so a later call tries again.
            if(WebViewDatabase.getInstance(context) == null) {
                return initialized;
            }
            try {
                db = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE, null);
                // Set only on a successful open. Failures leave the check pending for the next
                // call.
                webViewDbChecked = true;
                initialized = true;
            } catch (SQLiteException e) {
                // A locked database counts as initialized because the file exists and is in use.
                initialized = isDatabaseLocked(e);
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
        else {
            initialized = true;
        }
        return initialized;
    }

    protected static boolean isDatabaseLocked(final SQLiteException e) {
    	// From API 11 there is a dedicated locked exception type. Earlier versions can only match
    	// on the message text.
    	return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? CompatUtils.isDatabaseLocked(e) : isDatabaseLocked((Exception)e);
    }

    protected static boolean isDatabaseLocked(final Exception e) {
    	if (e == null || e.getMessage() == null) return false;
    	return e.getMessage().contains("database is locked");
    }

    public static final String urlEncode(final String url) {
        try {
            String encoded = null;
            if (url != null) {
                encoded = URLEncoder.encode(url, "UTF-8");
                // URLEncoder follows form encoding. These replacements give percent-encoding
                // instead, for example "a b*~" becomes "a%20b%2A~".
                encoded = encoded.replace("+", "%20");
                encoded = encoded.replace("*", "%2A");
                encoded = encoded.replace("%7E", "~");
            }
            // Null input returns null.
            return encoded;
        }
        catch (UnsupportedEncodingException e) {
            AdLog.logVerboseFormatted(TAG, "getURLEncodedString threw: %s", e);
        }

        // Reached only if UTF-8 is unsupported, which returns the input unencoded.
        return url;
    }

    public static final boolean isNullOrEmpty(final String string) {
    	return string == null || string.equals("");
    }

    public static final boolean isBlank(final String string) {
        // Whitespace-only strings count as blank.
        return isNullOrEmpty(string) || string.trim().equals("");
    }
}
