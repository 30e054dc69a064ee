/*
 * Tracks connectivity. register installs one receiver and seeds isConnected. onReceive checks
 * NetworkState again and acts only when the state flips: it updates isConnected and calls every
 * listener on the receiving thread. Listeners sit in a static list that does not depend on
 * registration, so they can be added before register and stay after unregister.
 */
package com.calmerel.lightidlib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.calmerel.lightidlib.util.Logger;
import com.calmerel.lightidlib.util.NetworkState;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Connectivity receiver registered at run time. Listeners hear each change between connected and
 * disconnected; isConnected holds the last known state.
 */
public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * volatile so threads other than the receiver's see each update; it is false until register
     * runs.
     */
    public static volatile boolean isConnected;

    /**
     * Non-null exactly while registered; it makes a repeated register or unregister do nothing.
     */
    private static NetStateChangeReceiver receiver;
    private static final CopyOnWriteArrayList<NetStateListener> listeners = new CopyOnWriteArrayList<>();

    public interface NetStateListener {
        void onConnected();

        void onDisconnected();
    }

    public static synchronized void register(Context context) {
        if (receiver != null) {
            return;
        }
        // Seeding the current state first means a broadcast that reports no change does nothing.
        isConnected = NetworkState.isAvailable();
        receiver = new NetStateChangeReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Not exported: the system's connectivity broadcast still arrives, other apps' do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregister(Context context) {
        if (receiver == null) {
            return;
        }
        context.unregisterReceiver(receiver);
        receiver = null;
    }

    public static void registerListener(NetStateListener listener) {
        // addIfAbsent keeps a listener from being called twice per change.
        listeners.addIfAbsent(listener);
    }

    public static void unregisterListener(NetStateListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean connected = NetworkState.isAvailable();
        // Equal states return early, so listeners hear only real transitions.
        if (connected == isConnected) {
            return;
        }
        isConnected = connected;
        Logger.info("network connected: " + connected);
        // Copy-on-write iteration uses a snapshot, so a listener may unregister itself during the
        // callback.
        for (NetStateListener listener : listeners) {
            if (connected) {
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
    }
}
