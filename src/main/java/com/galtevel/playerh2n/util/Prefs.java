package com.galtevel.playerh2n.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galtevel.playerh2n.context.AppContextHolder;

/**
 * Reads and writes string and int values in one private SharedPreferences file, fetched from the
 * app context on every call.
 */
public class Prefs {

    private static final String FILE_NAME = "prefs";

    private static SharedPreferences prefs() {
        return AppContextHolder.appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        // A missing key reads as an empty string.
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to memory at once and to disk in the background, so a read right after this
        // call sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void reset() {
        // Removes every key in the file, not just those written through this class.
        prefs().edit().clear().apply();
    }
}
