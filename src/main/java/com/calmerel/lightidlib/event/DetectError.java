package com.calmerel.lightidlib.event;

/**
 * Error event of the SDK; statusCode is a SdkException.StatusCode ordinal.
 */
public class DetectError {
    public int statusCode;

    /**
     * Leaves statusCode 0, which is the first StatusCode ordinal.
     */
    public DetectError() {
    }

    public DetectError(int statusCode) {
        this.statusCode = statusCode;
    }
}
