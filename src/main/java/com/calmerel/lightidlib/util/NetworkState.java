/*
 * Answers whether an active network is connected, using the context that QuicmoManager holds; a
 * missing context or connectivity service also gives false.
 */
package com.calmerel.lightidlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calmerel.lightidlib.engine.QuicmoManager;

/**
 * Connectivity check on the SDK's application context; false before initQuicmo.
 */
public final class NetworkState {
    private NetworkState() {
    }

    public static boolean isAvailable() {
        Context context = QuicmoManager.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        // When there is no active default network this is null, which counts as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
