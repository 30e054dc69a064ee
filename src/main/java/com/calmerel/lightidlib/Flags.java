package com.calmerel.lightidlib;

/**
 * Build switch of the SDK. DETECT_BY_LOCAL true means local decoding in the native library, a
 * blocking config load when offline, the LID list request and no gRPC; false means server decoding
 * over gRPC.
 */
public final class Flags {
    /**
     * A compile-time constant, so classes using it must be recompiled when it changes.
     */
    public static final boolean DETECT_BY_LOCAL = false;

    private Flags() {
    }
}
