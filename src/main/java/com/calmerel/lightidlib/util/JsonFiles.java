package com.calmerel.lightidlib.util;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Record files: one record per line, written as its class name, a tab and its JSON, so a file can
 * be appended to and read back into objects of the same class.
 */
public final class JsonFiles {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();

    private JsonFiles() {
    }

    /**
     * Reads every record of the file; unreadable lines are skipped.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> readList(File file) {
        List<T> list = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                // -1 means there is no tab and 0 means an empty class name; both lines are
                // skipped.
                if (tab <= 0) {
                    continue;
                }
                try {
                    // The class name written by writeList is looked up here, so a renamed or
                    // removed class makes its lines unreadable and they are skipped.
                    Class<?> type = Class.forName(line.substring(0, tab));
                    // The cast is unchecked: a record of another class is added as it is, and a
                    // mismatch shows only when the caller uses that element.
                    list.add((T) GSON.fromJson(line.substring(tab + 1), type));
                } catch (Exception e) {
                    Logger.error("readList skip line: " + e);
                }
            }
        } catch (IOException e) {
            // A missing file also lands here, so the result is an empty list, not an exception.
            Logger.error("readList " + file + ": " + e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
        return list;
    }

    /**
     * Appends the records to the file.
     */
    public static void writeList(File file, List<?> list) {
        BufferedWriter writer = null;
        try {
            // Append mode keeps earlier records; the file is created when absent.
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true), UTF_8));
            for (Object item : list) {
                writer.write(item.getClass().getName());
                writer.write('\t');
                // Compact Gson output escapes line breaks inside strings, so each record stays on
                // the one line readList expects.
                writer.write(GSON.toJson(item));
                writer.newLine();
            }
        } catch (IOException e) {
            Logger.error("writeList " + file + ": " + e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Drops line breaks, so a text is kept on one line.
     */
    public static String removeNewlines(String text) {
        // Breaks are removed, not replaced by spaces, so "a\r\nb" becomes "ab".
        return text.replaceAll("[\r\n]", "");
    }
}
