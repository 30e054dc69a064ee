package com.calmerel.lightidlib.configuration;

/**
 * Preference keys of the cached LID list.
 */
public final class CacheKeys {
    /**
     * Both keys must stay the same, or lists cached by earlier runs are lost.
     */
    public static final String updateTimeKey = "lid_list_update_time";
    public static final String lidListKey = "lid_list";

    private CacheKeys() {
    }
}
