/*
 * Extends the camera controls with attaching and detaching a result callback and a final release.
 */
package com.calmerel.lightidlib.camera;

import com.calmerel.lightidlib.interfaces.QuicmoCallBack;

public interface CameraLifecycle extends CameraControl {

    void attach(QuicmoCallBack callBack);

    void detach();

    void release();
}
