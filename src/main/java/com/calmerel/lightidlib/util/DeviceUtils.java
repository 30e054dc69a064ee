package com.calmerel.lightidlib.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Device and application facts sent with requests and logs.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * Value of an application meta-data entry of the manifest, or null when it is absent.
     */
    public static String getValue(Context context, String key) {
        // A null context yields null rather than an exception.
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return null;
            }
            Object value = info.metaData.get(key);
            // Non-string meta-data values come back as text, so an integer entry 5 gives "5".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Name of the device's camera config file on the server: manufacturer and model, with every
     * character other than letters, digits, '-' and '_' replaced by '_'.
     */
    public static String getDeviceType() {
        // Example: manufacturer "Maker" and model "Model 2.1" give "Maker_Model_2_1", since the
        // space and the dot become '_'.
        return (Build.MANUFACTURER + "_" + Build.MODEL).replaceAll("[^A-Za-z0-9_-]", "_");
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * IMEI, or "" when it is not readable (no permission, no phone, or newer Android).
     */
    public static String getImei(Context context) {
        // Any exception, such as a SecurityException without the phone-state permission, ends in
        // "" instead of being thrown.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMSI, or "" when it is not readable.
     */
    public static String getImsi(Context context) {
        // Failures end in "" here as well, so callers never see an exception.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
