/*
 * Wraps an ErrorBus listener so that records compare by listener identity.
 */
package com.calmerel.lightidlib.event;

/**
 * Subscriber record: the listener that receives the errors.
 */
final class RecordHolder {
    final ErrorBus.ErrorListener listener;

    RecordHolder(ErrorBus.ErrorListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean equals(Object obj) {
        // Uses == on the listener, so two holders of the same listener object are equal. This lets
        // addIfAbsent spot a repeated token and listener pair.
        return obj instanceof RecordHolder && ((RecordHolder) obj).listener == listener;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal holders share one listener object.
        return listener.hashCode();
    }
}
