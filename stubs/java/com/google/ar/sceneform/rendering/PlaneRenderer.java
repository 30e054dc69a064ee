// Stand-in for Sceneform's PlaneRenderer (draws nothing): the visible flag only.
package com.google.ar.sceneform.rendering;

public class PlaneRenderer {
    private boolean visible = true;

    public PlaneRenderer() {}

    public boolean isVisible() { return visible; }

    public void setVisible(boolean visible) { this.visible = visible; }
}
