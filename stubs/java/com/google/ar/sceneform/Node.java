// Stand-in for Sceneform's Node (no renderer here): scene-graph tree, real local/world transforms, activation, taps.
package com.google.ar.sceneform;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.google.ar.sceneform.math.Matrix;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.Renderable;
import com.google.ar.sceneform.rendering.RenderableInstance;

import java.util.ArrayList;
import java.util.function.Predicate;

public class Node extends NodeParent {
    public interface OnTapListener {
        void onTap(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    private String name = "Node";
    @Nullable private NodeParent parentAsNodeParent;
    @Nullable private Node parent;
    @Nullable private Scene scene;
    private final Vector3 localPosition = new Vector3();
    private final Quaternion localRotation = new Quaternion();
    private final Vector3 localScale = Vector3.one();
    private boolean enabled = true;
    private boolean active;
    @Nullable private RenderableInstance renderableInstance;
    @Nullable private OnTapListener onTapListener;

    /**
     * Sceneform's Node checks for the UI thread when it is built and reparented; this stub makes
     * no thread check.
     */
    public Node() {}

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /** The parent node, or null when the parent is the Scene or there is none. */
    @Nullable
    public Node getParent() { return parent; }

    @Nullable
    public Scene getScene() { return scene; }

    @Nullable
    NodeParent getNodeParent() { return parentAsNodeParent; }

    /** Reparents to a Node or the Scene (local transform kept); null detaches. */
    public void setParent(@Nullable NodeParent parent) {
        if (parent == parentAsNodeParent) return;
        if (parent != null) {
            parent.addChild(this);
        } else if (parentAsNodeParent != null) {
            parentAsNodeParent.removeChild(this);
        }
    }

    void setParentInternal(@Nullable NodeParent newParent) {
        parentAsNodeParent = newParent;
        parent = newParent instanceof Node ? (Node) newParent : null;
        setSceneRecursively(newParent instanceof Scene ? (Scene) newParent : parent != null ? parent.scene : null);
        updateActiveStatusRecursively();
    }

    private void setSceneRecursively(@Nullable Scene newScene) {
        scene = newScene;
        for (Node child : getChildren()) child.setSceneRecursively(newScene);
    }

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) return;
        this.enabled = enabled;
        updateActiveStatusRecursively();
    }

    /** True while enabled, in a scene, and every ancestor is active. */
    public boolean isActive() { return active; }

    private void updateActiveStatusRecursively() {
        boolean shouldBeActive = enabled && scene != null && (parent == null || parent.isActive());
        if (active != shouldBeActive) {
            active = shouldBeActive;
            if (shouldBeActive) onActivate(); else onDeactivate();
        }
        for (Node child : new ArrayList<>(getChildren())) child.updateActiveStatusRecursively();
    }

    public void onActivate() {}

    public void onDeactivate() {}

    public void onUpdate(FrameTime frameTime) {}

    void dispatchUpdate(FrameTime frameTime) {
        if (!active) return;
        onUpdate(frameTime);
        for (Node child : new ArrayList<>(getChildren())) child.dispatchUpdate(frameTime);
    }

    public void setOnTapListener(@Nullable OnTapListener onTapListener) { this.onTapListener = onTapListener; }

    boolean dispatchTap(HitTestResult hitTestResult, MotionEvent motionEvent) {
        if (onTapListener == null) return false;
        onTapListener.onTap(hitTestResult, motionEvent);
        return true;
    }

    @Nullable
    public Renderable getRenderable() { return renderableInstance == null ? null : renderableInstance.getRenderable(); }

    public void setRenderable(@Nullable Renderable renderable) {
        if (renderableInstance != null && renderableInstance.getRenderable() == renderable) return;
        renderableInstance = renderable == null ? null : new RenderableInstance(renderable);
    }

    @Nullable
    public RenderableInstance getRenderableInstance() { return renderableInstance; }

    // ---- transforms (getters return copies, setters copy) ----

    public Vector3 getLocalPosition() { return new Vector3(localPosition); }

    public void setLocalPosition(Vector3 position) { localPosition.set(position); }

    public Quaternion getLocalRotation() { return new Quaternion(localRotation); }

    public void setLocalRotation(Quaternion rotation) { localRotation.set(rotation); }

    public Vector3 getLocalScale() { return new Vector3(localScale); }

    public void setLocalScale(Vector3 scale) { localScale.set(scale); }

    /** parentWorld * T * R * S. */
    public Matrix getWorldModelMatrix() {
        Matrix m = new Matrix();
        m.makeTrs(localPosition, localRotation, localScale);
        if (parent != null) Matrix.multiply(parent.getWorldModelMatrix(), m, m);
        return m;
    }

    public Vector3 getWorldPosition() {
        Vector3 v = new Vector3();
        getWorldModelMatrix().decomposeTranslation(v);
        return v;
    }

    public void setWorldPosition(Vector3 position) {
        setLocalPosition(parent == null ? position : parent.worldToLocalPoint(position));
    }

    public Quaternion getWorldRotation() {
        return parent == null ? new Quaternion(localRotation) : Quaternion.multiply(parent.getWorldRotation(), localRotation);
    }

    public void setWorldRotation(Quaternion rotation) {
        setLocalRotation(parent == null ? rotation : Quaternion.multiply(parent.getWorldRotation().inverted(), rotation));
    }

    public Vector3 worldToLocalPoint(Vector3 point) {
        Matrix inverse = new Matrix();
        Matrix.invert(getWorldModelMatrix(), inverse);
        return inverse.transformPoint(point);
    }

    /** This node first, then its descendants depth-first. */
    @Nullable
    @Override
    public Node findInHierarchy(Predicate<Node> condition) {
        if (condition.test(this)) return this;
        return super.findInHierarchy(condition);
    }
}
