// Stand-in for Sceneform UX's BaseTransformableNode: a Node that selects itself in its TransformationSystem when tapped.
package com.google.ar.sceneform.ux;

import android.view.MotionEvent;

import com.google.ar.sceneform.HitTestResult;
import com.google.ar.sceneform.Node;

/**
 * Unlike Sceneform's, this stub has no transformation controllers; only a tap or select() selects
 * it.
 */
public abstract class BaseTransformableNode extends Node implements Node.OnTapListener {
    private final TransformationSystem transformationSystem;

    public BaseTransformableNode(TransformationSystem transformationSystem) {
        if (transformationSystem == null) throw new NullPointerException("Parameter \"transformationSystem\" was null.");
        this.transformationSystem = transformationSystem;
        setOnTapListener(this);
    }

    public TransformationSystem getTransformationSystem() { return transformationSystem; }

    public boolean isSelected() { return transformationSystem.getSelectedNode() == this; }

    public boolean select() { return transformationSystem.selectNode(this); }

    @Override
    public void onTap(HitTestResult hitTestResult, MotionEvent motionEvent) { select(); }
}
