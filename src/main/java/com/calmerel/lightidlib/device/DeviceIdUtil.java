package com.calmerel.lightidlib.device;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Random device UUID, created once and kept in the SDK's preferences.
 */
public final class DeviceIdUtil {
    private static final String PREFS_NAME = "lightid_device";
    private static final String KEY_UUID = "device_uuid";

    private DeviceIdUtil() {
    }

    /**
     * Synchronized so concurrent calls can't create two UUIDs; apply() updates the in-memory
     * preferences at once, so getDeviceUuid sees the value right away.
     */
    public static synchronized void createDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        if (prefs.getString(KEY_UUID, null) == null) {
            prefs.edit().putString(KEY_UUID, UUID.randomUUID().toString()).apply();
        }
    }

    /**
     * The stored UUID, or null before createDeviceId.
     */
    public static String getDeviceUuid(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_UUID, null);
    }
}
