/*
 * Routes the SDK's log calls at error, info, verbose, warning and debug levels to one shared
 * LogSink, which is a LogcatSink by default. Each plain method calls its Forced twin with force
 * set to false. The Forced methods write only when isLoggingEnabled() is true or force is set, and
 * each tag is prefixed with "AmazonMobileAds " before it reaches the sink. The Formatted variants
 * pass the format and arguments along, so no formatting is done for a message that is dropped.
 */
package com.amazon.device.ads;

/**
 * Manages all logged ad messages.
 */
class AdLog {
    // The logging instance to use.
    private static LogSink logger = new LogcatSink();

    // The default value for debug logging.
    private static boolean debugLogging = false;

    public static void logError(final String tag, final String message) {
        logErrorForced(false, tag, message);
    }

    /**
     * A true force writes the message even when logging is disabled. The tag "Loader", for
     * example, reaches the sink as "AmazonMobileAds Loader".
     */
    public static void logErrorForced(final boolean force, final String tag, final String message) {
        if (isLoggingEnabled() || force) {
            logger.error("AmazonMobileAds " + tag, message);
        }
    }

    public static void logErrorFormatted(final String tag, final String format, final Object... args) {
        logErrorFormattedForced(false, tag, format, args);
    }

    public static void logErrorFormattedForced(final boolean force, final String tag, final String format,
            final Object... args) {
        if (isLoggingEnabled() || force) {
            // LogSink has no formatted error method, so the message is built here with
            // String.format. That happens only inside the enabled-or-forced branch.
            logger.error("AmazonMobileAds " + tag, String.format(format, args));
        }
    }

    public static void logInfo(final String tag, final String message) {
        logInfoForced(false, tag, message);
    }

    public static void logInfoForced(final boolean force, final String tag, final String message) {
        if (isLoggingEnabled() || force) {
            logger.info("AmazonMobileAds " + tag, message);
        }
    }

    public static void logInfoFormatted(final String tag, final String format, final Object... args) {
        logInfoFormattedForced(false, tag, format, args);
    }

    public static void logInfoFormattedForced(final boolean force, final String tag, final String format,
            final Object... args) {
        if (isLoggingEnabled() || force) {
            // Formatting is left to the sink's infoFormatted, so a suppressed message is never
            // formatted.
            logger.infoFormatted("AmazonMobileAds " + tag, format, args);
        }
    }

    public static void logVerbose(final String tag, final String message) {
        logVerboseForced(false, tag, message);
    }

    public static void logVerboseFormatted(final String tag, final String format, final Object... args) {
        logVerboseFormattedForced(false, tag, format, args);
    }

    public static void logVerboseForced(final boolean force, final String tag, final String message) {
        if (isLoggingEnabled() || force) {
            logger.verbose("AmazonMobileAds " + tag, message);
        }
    }

    public static void logVerboseFormattedForced(final boolean force, final String tag, final String format,
            final Object... args) {
        if (isLoggingEnabled() || force) {
            logger.verboseFormatted("AmazonMobileAds " + tag, format, args);
        }
    }

    public static void logWarning(final String tag, final String message) {
        logWarningForced(false, tag, message);
    }

    public static void logWarningForced(final boolean force, final String tag, final String message) {
        if (isLoggingEnabled() || force) {
            logger.warning("AmazonMobileAds " + tag, message);
        }
    }

    public static void logDebugForced(final boolean force, final String tag, final String message) {
        if (isLoggingEnabled() || force) {
            logger.debug("AmazonMobileAds " + tag, message);
        }
    }

    public static void logDebug(final String tag, final String message) {
        logDebugForced(false, tag, message);
    }

    public static void logDebugFormatted(final String tag, final String format, final Object... args) {
        logDebugFormattedForced(false, tag, format, args);
    }

    public static void logDebugFormattedForced(final boolean force, final String tag, final String format,
            final Object... args) {
        if (isLoggingEnabled() || force) {
            logger.debugFormatted("AmazonMobileAds " + tag, format, args);
        }
    }

    /**
     * Check if logging is enabled.
     *
     * @return True if logging is enabled, false if logging is disabled.
     */
    public static boolean isLoggingEnabled() {
        // A null sink makes this check report disabled before SettingsReader is consulted.
        if (logger == null) {
            return false;
        }
        // The "debug.logging" setting is read on every check, with debugLogging (false) passed to
        // SettingsReader as the second argument.
        return SettingsReader.getBoolean("debug.logging", debugLogging);
    }

}
