/*
 * Callback with a single update method that takes no arguments and returns nothing.
 */
package com.calmerel.lightidlib.engine;

public interface QuicmoTokenCallback {
	void update();
}
