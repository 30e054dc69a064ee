// Stand-in for Sceneform's HitTestResult: which node a touch hit (no ray casting here).
package com.google.ar.sceneform;

import androidx.annotation.Nullable;

public class HitTestResult {
    @Nullable private Node node;

    public HitTestResult() {}

    public void setNode(@Nullable Node node) { this.node = node; }

    @Nullable
    public Node getNode() { return node; }
}
