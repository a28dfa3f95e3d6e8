package com.galtevel.playerh2n.util;

import android.util.Log;

/**
 * Writes messages to the Android log under one tag, at debug, info or error level. The formatted
 * variants run String.format first.
 */
public class Logger {

    private static final String TAG = "playerh2n";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logf(String fmt, Object... args) {
        // A format string that does not match args throws from String.format before anything is
        // logged.
        Log.d(TAG, String.format(fmt, args));
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String fmt, Object... args) {
        Log.d(TAG, String.format(fmt, args));
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void logError(Throwable throwable, String msg) {
        Log.e(TAG, msg, throwable);
    }
}
