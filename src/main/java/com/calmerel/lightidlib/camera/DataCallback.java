/*
 * Package-private callback that reports a new size with a quality value, or a result list that may
 * be null.
 */
package com.calmerel.lightidlib.camera;

import android.util.Size;

import com.calmerel.lightidlib.jni.BaseQuicmoInfo;

import java.util.List;

import javax.annotation.Nullable;

interface DataCallback<T> {
    void onSizeChanged(Size size, int quality);

    void onResults(@Nullable List<BaseQuicmoInfo> result);
}
