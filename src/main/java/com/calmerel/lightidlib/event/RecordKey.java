package com.calmerel.lightidlib.event;

/**
 * Equality compares the token by identity and the holder with equals, while the hash is built from
 * the token hash plus holder.listener's hash.
 */
final class RecordKey {
    final Object token;
    final RecordHolder holder;
    volatile boolean valid;

    RecordKey(Object token, RecordHolder holder) {
        this.token = token;
        this.holder = holder;
        valid = true;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RecordKey)) {
            return false;
        }

        RecordKey other = (RecordKey) obj;
        return token == other.token && holder.equals(other.holder);
    }

    @Override
    public int hashCode() {
        return token.hashCode() + holder.listener.hashCode();
    }
}
