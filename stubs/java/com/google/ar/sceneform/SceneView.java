// Stand-in for Sceneform's SceneView (no renderer here): a SurfaceView that owns a Scene.
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class SceneView extends SurfaceView {
    private final Scene scene = new Scene(this);
    /** Surfaces the scene is mirrored to; with no renderer, nothing is drawn into them. */
    private final List<Surface> mirrors = new ArrayList<>();

    public SceneView(Context context) { super(context); }

    public SceneView(Context context, AttributeSet attrs) { super(context, attrs); }

    public Scene getScene() { return scene; }

    /**
     * These are empty here, while Sceneform's resume, pause and destroy drive rendering.
     */
    public void resume() {}

    public void pause() {}

    public void destroy() {}

    public void startMirroringToSurface(Surface surface, int left, int bottom, int width, int height) {
        mirrors.add(surface);
    }

    public void stopMirroringToSurface(Surface surface) {
        mirrors.remove(surface);
    }
}
