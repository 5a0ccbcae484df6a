/*
 * Static helpers that each open the app's default SharedPreferences, read or write one key, and
 * for writes commit synchronously before returning. These are not the game_ad_version_preference
 * file the ad classes use, so keys written here are not seen by AdCache. Defaults differ by
 * method, which matters when a key is absent.
 */
package com.solbelor.bannerad.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public final class PrefsUtil {
    public static int defaultInt = -1;

    public static long defaultLong = -1L;

    /**
     * Writes false rather than removing the key, so a later getBoolean returns false instead of
     * its true default.
     */
    public static void clearFlag(final Context context, final String key) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, false);
        // commit writes on the calling thread and returns whether it succeeded; that result is
        // dropped here and in the other setters.
        editor.commit();
    }

    /**
     * A key never written reads as true; only an explicit false, such as one from clearFlag, reads
     * as false. The result is boxed but never null.
     */
    public static Boolean getBoolean(final Context context, final String key) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        return Boolean.valueOf(pref.getBoolean(key, true));
    }

    public static void putInt(final Context context, final String name,
            final int i) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(name, i);
        editor.commit();
    }

    /**
     * A missing key reads as 0 here; the overload below takes an explicit default, for example -1
     * to tell an absent key from a stored 0.
     */
    public static int getInt(final Context context, final String key) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(key, 0);

    }

    public static int getInt(final Context context, final String key, final int defaultValue) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getInt(key, defaultValue);
    }

    public static void putBoolean(final Context context, final String key,
            final boolean value) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static String getString(final Context context, final String key,
            final String defaultValue) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        // Returns defaultValue, which may itself be null, when the key is absent.
        return pref.getString(key, defaultValue);
    }

    public static void putString(final Context context, final String key,
            final String value) {
        SharedPreferences pref =
                PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
