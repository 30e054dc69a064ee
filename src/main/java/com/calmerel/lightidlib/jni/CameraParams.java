/*
 * Mutable holder for camera settings that travels into the native detect calls and back out
 * through JniUtil.cameraParamsCallBack. It carries exposure time, focus value, the previous and
 * current ISO, up/down flags, and nested exposure and focus parameter objects. JniUtil creates a
 * default instance with previous ISO 701 when a detect caller passes null.
 */
package com.calmerel.lightidlib.jni;

public class CameraParams {
    private float exposureTime;
    private float focusValue;
    private int preIosValue;
    private int curIosValue;
    /**
     * Both direction flags start false and change only through their setters.
     */
    private boolean down = false;
    private boolean up = false;
    /**
     * The nested parameter objects stay null until setExpParam/setFocusParam are called, so
     * readers must check for null.
     */
    private ExposureParameters exp_param;
    private FocusParameters focus_param;

    public boolean isDown() {
        return down;
    }

    public void setDown(boolean down) {
        this.down = down;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public float getExposureTime() {
        return exposureTime;
    }

    public void setExposureTime(float exposureTime) {
        this.exposureTime = exposureTime;
    }

    public float getFocusValue() {
        return focusValue;
    }

    public void setFocusValue(float focusValue) {
        this.focusValue = focusValue;
    }

    public int getPreISOValue() {
        return preIosValue;
    }

    public void setPreIosValue(int preIosValue) {
        this.preIosValue = preIosValue;
    }

    /**
     * The ISO is stored as an int and widened on return, so a stored 800 comes back as 800.0.
     */
    public float getCurIosValue() {
        return curIosValue;
    }

    public void setCurIosValue(int curIosValue) {
        this.curIosValue = curIosValue;
    }

    public ExposureParameters getExpParam() {
        return exp_param;
    }

    public void setExpParam(ExposureParameters exp_param) {
        this.exp_param = exp_param;
    }

    public FocusParameters getFocusParam() {
        return focus_param;
    }

    public void setFocusParam(FocusParameters focus_param) {
        this.focus_param = focus_param;
    }
}
