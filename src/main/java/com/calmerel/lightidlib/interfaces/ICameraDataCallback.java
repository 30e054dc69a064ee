/*
 * Callback that receives one raw camera frame with its size, rotation and preview format.
 */
package com.calmerel.lightidlib.interfaces;

public interface ICameraDataCallback {
    void originData(byte[] nv21, int camera_width, int camera_height, int rotationDegree, int camPreviewFormat);
}
