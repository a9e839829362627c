package com.amazon.device.ads;

/**
 * The logging wrapper interface.
 */
interface LogSink {

    // INFO

    /**
     * Log a message at the INFO level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param msg
     *            The message to log.
     */
    public abstract void info(String tag, String msg);

    /**
     * Log a formatted message at the INFO level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param format
     *            The message with parameters to use for formatting the message.
     *
     * @param args
     *            The arguments to use when formatting the message.
     */
    public abstract void infoFormatted(String tag, String format, Object... args);

    // VERBOSE

    /**
     * Log a message at the VERBOSE level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param msg
     *            The message to log.
     */
    public abstract void verbose(String tag, String msg);

    /**
     * Log a formatted message at the VERBOSE level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param format
     *            The message with parameters to use for formatting the message.
     *
     * @param args
     *            The arguments to use when formatting the message.
     */
    public abstract void verboseFormatted(String tag, String format, Object... args);

    // DEBUG

    /**
     * Log a message at the DEBUG level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param msg
     *            The message to log.
     */
    public abstract void debug(String tag, String msg);

    /**
     * Log a formatted message at the DEBUG level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param format
     *            The message with parameters to use for formatting the message.
     *
     * @param args
     *            The arguments to use when formatting the message.
     */
    public abstract void debugFormatted(String tag, String format, Object... args);

    // WARNING

    /**
     * Log a message at the WARNING level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param msg
     *            The message to log.
     */
    public abstract void warning(String tag, String msg);

    /**
     * Log a formatted message at the WARNING level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param format
     *            The message with parameters to use for formatting the message.
     *
     * @param args
     *            The arguments to use when formatting the message.
     */
    public abstract void warningFormatted(String tag, String format, Object... args);

    // ERROR

    /**
     * Log a message at the ERROR level.
     *
     * @param tag
     *            The tag for the message.
     *
     * @param msg
     *            The message to log.
     */
    public abstract void error(String tag, String msg);
}
