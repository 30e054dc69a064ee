// Stand-in for Sceneform's ExternalTexture (no GL texture): a SurfaceTexture and the Surface a player draws into.
package com.google.ar.sceneform.rendering;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public class ExternalTexture {
    private final SurfaceTexture surfaceTexture;
    private final Surface surface;

    public ExternalTexture() {
        surfaceTexture = new SurfaceTexture(0);
        surface = new Surface(surfaceTexture);
    }

    public Surface getSurface() { return surface; }

    public SurfaceTexture getSurfaceTexture() { return surfaceTexture; }
}
