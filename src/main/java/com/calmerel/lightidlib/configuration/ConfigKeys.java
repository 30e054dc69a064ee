package com.calmerel.lightidlib.configuration;

/**
 * Names of the application meta-data entries that hold the app key and secret.
 */
public final class ConfigKeys {
    /**
     * Must match the android:name of the meta-data entries in the manifest.
     */
    public static final String APP_KEY = "LIGHTID_APP_KEY";
    public static final String APP_SECRET = "LIGHTID_APP_SECRET";

    private ConfigKeys() {
    }
}
