/*
 * Static wrappers that pass each tag, message and optional throwable unchanged to
 * android.util.Log, with the method choosing the level: d for debug, e for error, important for
 * info.
 */
package com.obvizo.v2.core.common.utils;

import android.util.Log;

/**
 * The app's logger, over android.util.Log.
 */
public final class GBLog
{
    public static void d(String tag, String message)
    {
        Log.d(tag, message);
    }

    public static void e(String tag, String message)
    {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Throwable throwable)
    {
        Log.e(tag, message, throwable);
    }

    /**
     * A message that is always worth seeing, logged at info level.
     */
    public static void important(String tag, String message)
    {
        Log.i(tag, message);
    }
}
