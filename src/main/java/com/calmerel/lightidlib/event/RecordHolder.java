package com.calmerel.lightidlib.event;

/**
 * Subscriber record: the listener that receives the errors.
 */
final class RecordHolder {
    final ErrorBus.ErrorListener key;

    RecordHolder(ErrorBus.ErrorListener key) {
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RecordHolder && ((RecordHolder) obj).key == key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
