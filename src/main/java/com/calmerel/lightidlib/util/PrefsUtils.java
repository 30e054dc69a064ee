package com.calmerel.lightidlib.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Long and String values in the SDK's own preferences file; the type comes from the default or
 * the value.
 */
public final class PrefsUtils {
    private static final String PREFS_NAME = "lightid_prefs";

    private PrefsUtils() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static Object getPref(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        // Only a Long default reads a long; any other default must be a String or null, or the
        // cast fails.
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * A null value removes the key.
     */
    public static void putPref(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Only Long is stored as a number; Integer, Boolean and other values are stored as their
        // toString text.
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        // apply writes to disk in the background; reads in this process see the value at once.
        editor.apply();
    }
}
