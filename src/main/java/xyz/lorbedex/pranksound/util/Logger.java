/*
 * Holds one static switch and tag for debug logging. Until init runs, enabled is false and tag is
 * null, so log drops every message.
 */
package xyz.lorbedex.pranksound.util;

import android.util.Log;

/**
 * App-wide debug log, written under one tag and only while enabled.
 */
public class Logger {

    static boolean enabled = false;
    static String tag;

    public static void init(boolean enabled, String tag) {
        Logger.enabled = enabled;
        Logger.tag = tag;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(tag, message);
        }
    }
}
