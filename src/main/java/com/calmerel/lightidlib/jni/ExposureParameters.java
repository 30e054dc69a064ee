/*
 * Public exposure values and an exposure state index, with no behavior.
 */
package com.calmerel.lightidlib.jni;

public class ExposureParameters {
    public float adjust_exp_value; //曝光值（自动曝光时）
    public float image_exp_value; //图像曝光值调整
    public int adjust_state_index; //曝光状态

}
