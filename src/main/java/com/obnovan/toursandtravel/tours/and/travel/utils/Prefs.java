/*
 * Static helpers over the private "prefs" preferences file, which is separate from the
 * "personaldata" one; writes use apply, so reads see them at once while they reach disk in the
 * background.
 */
package com.obnovan.toursandtravel.tours.and.travel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Notification settings and data, kept in their own preferences file.
 */
public class Prefs {

    private static SharedPreferences get(Context context) {
        // The file is looked up on each call; no instance is cached here.
        return context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // An absent key reads as null.
        return get(context).getString(key, null);
    }

    public static void putInteger(Context context, String key, int value) {
        get(context).edit().putInt(key, value).apply();
    }

    public static int getInteger(Context context, String key) {
        // An absent key reads as 0, the same as a stored 0.
        return get(context).getInt(key, 0);
    }

    public static void putLong(Context context, String key, long value) {
        get(context).edit().putLong(key, value).apply();
    }

    /**
     * -1 when nothing is stored.
     */
    public static long getLong(Context context, String key) {
        return get(context).getLong(key, -1);
    }
}
