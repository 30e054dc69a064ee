/*
 * Public fields for exposure, focus, ISO and frame size; JniUtil.loadConfig fills one.
 */
package com.calmerel.lightidlib.jni;

/**
 * 相机参数设置
 */
public class CameraConfig {
    public long exposure;
    public float focus;
    public int iso;
    public int width;
    public int height;
}
