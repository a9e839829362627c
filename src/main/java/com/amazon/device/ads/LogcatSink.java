package com.amazon.device.ads;

import android.util.Log;

/**
 * The default logging implementation that uses Android logcat to output log messages.
 */
class LogcatSink implements LogSink {

    // INFO

    /**
     * See {@link LogSink#info(String, String)}.
     */
    @Override
    public void info(final String tag, final String msg) {
        Log.i(tag, msg);
    }

    /**
     * See {@link LogSink#infoFormatted(String, String, Object...)}.
     */
    @Override
    public void infoFormatted(final String tag, final String format, final Object... args) {
        // String.format throws if the format does not match the args.
        info(tag, String.format(format, args));
    }

    // VERBOSE

    /**
     * See {@link LogSink#verbose(String, String)}.
     */
    @Override
    public void verbose(final String tag, final String msg) {
        Log.v(tag, msg);
    }

    /**
     * See {@link LogSink#verboseFormatted(String, String, Object...)}.
     */
    @Override
    public void verboseFormatted(final String tag, final String format, final Object... args) {
        // The message is formatted first and then passed to the verbose level method.
        verbose(tag, String.format(format, args));
    }

    // DEBUG

    /**
     * See {@link LogSink#debug(String, String)}.
     */
    @Override
    public void debug(final String tag, final String msg) {
        Log.d(tag, msg);
    }

    /**
     * See {@link LogSink#debugFormatted(String, String, Object...)}.
     */
    @Override
    public void debugFormatted(final String tag, final String format, final Object... args) {
        // The message is formatted first and then passed to the debug level method.
        debug(tag, String.format(format, args));
    }

    // WARNING

    /**
     * See {@link LogSink#warning(String, String)}.
     */
    @Override
    public void warning(final String tag, final String msg) {
        Log.w(tag, msg);
    }

    /**
     * See {@link LogSink#warningFormatted(String, String, Object...)}.
     */
    @Override
    public void warningFormatted(final String tag, final String format, final Object... args) {
        // The message is formatted first and then passed to the warning level method.
        warning(tag, String.format(format, args));
    }

    // ERROR

    /**
     * See {@link LogSink#error(String, String)}.
     */
    @Override
    public void error(final String tag, final String msg) {
        Log.e(tag, msg);
    }
}
