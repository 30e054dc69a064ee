/*
 * Basic camera contract: initialize, set a TextureView preview, report a status value and stop
 * everything, with init and stop able to fail with SdkException.
 */
package com.calmerel.lightidlib.camera;

import android.view.TextureView;

import com.calmerel.lightidlib.engine.QuicmoManager;
import com.calmerel.lightidlib.engine.SdkException;

public interface CameraControl {
    void init() throws SdkException;
    void setPreview(TextureView preview);

    QuicmoManager.STATUS getStatus();

    void stopAll() throws SdkException;
}
