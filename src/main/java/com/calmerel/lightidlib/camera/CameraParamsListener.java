package com.calmerel.lightidlib.camera;

import com.calmerel.lightidlib.jni.CameraParams;

/**
 * listener for camera params change.
 */
public interface CameraParamsListener {

    /**
     * Called with the new params whenever the camera params change.
     */
    void onParamsChanged(CameraParams cameraParams);

}
