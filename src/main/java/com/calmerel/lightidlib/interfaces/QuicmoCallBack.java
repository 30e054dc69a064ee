/*
 * Callback that delivers a result code with a list of detection results.
 */
package com.calmerel.lightidlib.interfaces;

import com.calmerel.lightidlib.engine.QuicmoInfo;

import java.util.List;

public interface QuicmoCallBack {

    void result(int code, List<QuicmoInfo> quicmoInfos);
}
