/*
 * Sends every log line to logcat and, once init has created the FileLogger and start has opened
 * it, also appends the line with a timestamp to lightid.log in the app's cache directory. The
 * level methods all funnel into write, which reads the volatile fileLogger once and checks its
 * started flag before appending. File lines are buffered and reach disk when flush is called or
 * the buffer fills.
 */
package com.calmerel.lightidlib.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * SDK log. Lines go to logcat and, once the file logger has been started, also to a file in the
 * cache directory. Debug mode is set with the system property lightid.debug.
 */
public final class Logger {
    private static final String TAG = "LightID";
    private static final String CONFIG_TAG = "LightID-Config";
    /**
     * Read once when the class loads; setting the property later has no effect.
     */
    private static final boolean DEBUG = Boolean.parseBoolean(System.getProperty("lightid.debug", "false"));

    private static volatile FileLogger fileLogger;

    private Logger() {
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    /**
     * True once the file logger has been started.
     */
    public static boolean isEnabled() {
        return fileLogger != null && fileLogger.started;
    }

    /**
     * Creates the logger once; later calls return the same one even with another context. It does
     * not begin writing, because start must be called separately.
     */
    public static synchronized FileLogger init(Context context) {
        if (fileLogger == null) {
            fileLogger = new FileLogger(new File(context.getCacheDir(), "lightid.log"));
        }
        return fileLogger;
    }

    public static FileLogger getFileLogger() {
        return fileLogger;
    }

    /**
     * log, i and info log at INFO; d and debug log at DEBUG; e and error log at ERROR, all under
     * the LightID tag.
     */
    public static void log(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void verbose(String msg) {
        write(Log.VERBOSE, TAG, msg);
    }

    public static void d(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, TAG, msg);
    }

    public static void i(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, TAG, msg);
    }

    public static void warn(String msg) {
        write(Log.WARN, TAG, msg);
    }

    public static void e(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, TAG, msg);
    }

    public static void logConfigLoad(String msg) {
        write(Log.DEBUG, CONFIG_TAG, msg);
    }

    public static void logConfigState(String msg) {
        write(Log.INFO, CONFIG_TAG, msg);
    }

    private static void write(int priority, String tag, String msg) {
        // String.valueOf turns a null message into the text null for logcat.
        Log.println(priority, tag, String.valueOf(msg));
        FileLogger logger = fileLogger;
        if (logger != null && logger.started) {
            logger.append(tag + " " + msg);
        }
    }

    /**
     * Appends log lines to one file; flush() pushes buffered lines to disk.
     */
    public static final class FileLogger {
        private final File file;
        private BufferedWriter writer;
        /**
         * Volatile so write and isEnabled can check it without taking the lock; it becomes true
         * only after the writer has opened.
         */
        private volatile boolean started;

        private FileLogger(File file) {
            this.file = file;
        }

        public synchronized void start() {
            if (started) {
                return;
            }
            try {
                // Opens in append mode, so earlier lines are kept. If opening fails, started stays
                // false and a later call to start tries again.
                writer = new BufferedWriter(new FileWriter(file, true));
                started = true;
            } catch (IOException e) {
                Log.e(TAG, "file log not started: " + e);
            }
        }

        synchronized void append(String line) {
            if (writer == null) {
                return;
            }
            try {
                writer.write(DateFormatter.format(System.currentTimeMillis()) + " " + line);
                writer.newLine();
            } catch (IOException e) {
                Log.e(TAG, "file log write failed: " + e);
            }
        }

        public synchronized void flush() {
            if (writer == null) {
                return;
            }
            try {
                writer.flush();
            } catch (IOException e) {
                Log.e(TAG, "file log flush failed: " + e);
            }
        }
    }
}
