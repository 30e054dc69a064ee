package com.calmerel.lightidlib.event;

import com.calmerel.lightidlib.engine.SdkException;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide bus for SDK errors. Listeners are registered under a token and are called on the
 * posting thread.
 */
public class ErrorBus {
    private static final ErrorBus INSTANCE = new ErrorBus();

    private final CopyOnWriteArrayList<RecordKey> records = new CopyOnWriteArrayList<>();

    public interface ErrorListener {
        void onError(DetectError error);
    }

    private ErrorBus() {
    }

    public static ErrorBus getInstance() {
        return INSTANCE;
    }

    /**
     * Adds the listener under the token; the same token and listener pair is kept once.
     */
    public void register(Object token, ErrorListener listener) {
        RecordKey record = new RecordKey(token, new RecordHolder(listener));
        records.addIfAbsent(record);
    }

    /**
     * Removes every listener registered under the token; a post already running skips them.
     */
    public void unregister(Object token) {
        // The copy-on-write iterator is a snapshot that doesn't support Iterator.remove, so
        // records.remove is used instead.
        Iterator<RecordKey> iterator = records.iterator();
        while (iterator.hasNext()) {
            RecordKey record = iterator.next();
            // Tokens are compared by identity, not equals.
            if (record.token == token) {
                // Cleared before removal, so a post still iterating an older snapshot skips this
                // record.
                record.valid = false;
                records.remove(record);
            }
        }
    }

    public void post(DetectError error) {
        // Delivers to the records present when the loop began.
        for (RecordKey record : records) {
            if (record.valid) {
                record.holder.listener.onError(error);
            }
        }
    }

    /**
     * Posts the status code of the exception; an SdkException's message is its StatusCode name.
     */
    public void postException(SdkException exception) {
        // valueOf throws IllegalArgumentException for a message that is no StatusCode name, and
        // NullPointerException for a null one.
        post(new DetectError(SdkException.StatusCode.valueOf(exception.getMessage()).ordinal()));
    }
}
