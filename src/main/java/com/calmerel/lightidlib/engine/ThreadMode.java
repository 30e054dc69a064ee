/*
 * Names five thread delivery modes, from the posting thread to async.
 */
package com.calmerel.lightidlib.engine;

public enum ThreadMode {
    POSTING,
    MAIN,
    MAIN_ORDERED,
    BACKGROUND,
    ASYNC,
}
