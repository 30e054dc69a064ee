package com.calmerel.lightidlib.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers for the SDK's cache files.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /**
     * The app's external cache directory, or its internal one when there is no external storage.
     */
    public static File getCacheDirectory(Context context) {
        // Null when external storage is not available.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    public static byte[] readBytes(String path) throws IOException {
        // A missing path throws FileNotFoundException; the stream is closed even when a read
        // fails.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // The whole file is held in memory.
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Replaces dir/name with the bytes; a failure is only logged.
     */
    public static void writeBytes(String dir, String name, byte[] bytes) {
        OutputStream out = null;
        try {
            // Without append mode the file is truncated first, so a failed write can leave it
            // empty or partly written.
            out = new FileOutputStream(new File(dir, name));
            out.write(bytes);
        } catch (IOException e) {
            Logger.error("writeBytes " + name + ": " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * False for null or when the file could not be deleted.
     */
    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static long getFileSize(String path) {
        // 0 both for an empty file and for a missing one.
        return new File(path).length();
    }

    /**
     * Names of the plain files in the directory, in no particular order; empty when there are none.
     */
    public static List<String> listFileNames(String dir) {
        List<String> names = new ArrayList<>();
        // Null when dir is not a directory or cannot be read; the list then stays empty.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }
}
