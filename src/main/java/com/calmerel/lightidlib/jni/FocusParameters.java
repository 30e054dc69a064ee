package com.calmerel.lightidlib.jni;

/**
 * Focus values exchanged with the native algorithm.
 */
public class FocusParameters {
    public float adjust_focus_value;//调整后的焦距值
    public int adjust_cmd_index;

    public int adjust_state_index;//0没变化 1 放大 2 缩小 4 暂时不对焦 5自动对焦
    public float image_focus_value;//图像清晰度
}
