/*
 * Installs itself once as the JVM-wide default handler, keeping the handler it replaced. Each
 * uncaught exception is logged with its thread name and stack trace, then passed on to that
 * earlier handler.
 */
package com.calmerel.lightidlib.crash;

import android.app.Application;
import android.util.Log;

import com.calmerel.lightidlib.util.Logger;

/**
 * Default uncaught-exception handler: logs the crash, then hands it to the handler that was
 * installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();

    /**
     * Captured at init; it may be null when no default handler was set.
     */
    private Thread.UncaughtExceptionHandler previous;
    private boolean installed;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        // Without this guard a second init would record this handler as previous, and
        // uncaughtException would call itself without end.
        if (installed) {
            return;
        }
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        installed = true;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Logger.error("uncaught exception in " + thread.getName() + ":\n" + Log.getStackTraceString(throwable));
        // With no earlier handler the crash is only logged.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
