// Stand-in for Sceneform UX's TransformableNode (no drag/pinch/twist controllers).
package com.google.ar.sceneform.ux;

public class TransformableNode extends BaseTransformableNode {
    public TransformableNode(TransformationSystem transformationSystem) { super(transformationSystem); }
}
