// Stand-in for Sceneform's Scene (no renderer here): root of the node tree, its Camera, and update/tap dispatch hooks.
package com.google.ar.sceneform;

import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public class Scene extends NodeParent {
    public interface OnPeekTouchListener {
        void onPeekTouch(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    public interface OnTouchListener {
        boolean onSceneTouch(HitTestResult hitTestResult, MotionEvent motionEvent);
    }

    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    private final SceneView view;
    private final Camera camera;
    private final ArrayList<OnPeekTouchListener> onPeekTouchListeners = new ArrayList<>();
    private final ArrayList<OnUpdateListener> onUpdateListeners = new ArrayList<>();
    @Nullable private OnTouchListener onTouchListener;

    public Scene(SceneView view) {
        this.view = view;
        camera = new Camera(view);
        // Only the camera is added here. Sceneform's Scene also adds a sunlight node, so this
        // child list lacks it.
        addChild(camera);
    }

    public SceneView getView() { return view; }

    public Camera getCamera() { return camera; }

    public void addOnPeekTouchListener(OnPeekTouchListener listener) {
        if (!onPeekTouchListeners.contains(listener)) onPeekTouchListeners.add(listener);
    }

    public void removeOnPeekTouchListener(OnPeekTouchListener listener) { onPeekTouchListeners.remove(listener); }

    public void setOnTouchListener(@Nullable OnTouchListener listener) { onTouchListener = listener; }

    public void addOnUpdateListener(OnUpdateListener listener) {
        if (!onUpdateListeners.contains(listener)) onUpdateListeners.add(listener);
    }

    public void removeOnUpdateListener(OnUpdateListener listener) { onUpdateListeners.remove(listener); }

    /** Hook (a frame, since nothing renders): update listeners, then onUpdate of every active node, depth-first. */
    public void dispatchUpdate(FrameTime frameTime) {
        for (OnUpdateListener l : new ArrayList<>(onUpdateListeners)) l.onUpdate(frameTime);
        for (Node child : new ArrayList<>(getChildren())) child.dispatchUpdate(frameTime);
    }

    /**
     * Hook (taps, since nothing hit-tests): delivers a tap on {@code node} (null = empty space). Peek listeners see it
     * first; then the tap listener of the node or of its nearest active ancestor that has one (BaseTransformableNode's
     * onTap); if none takes it, the scene's OnTouchListener.
     */
    public void dispatchTap(@Nullable Node node, MotionEvent motionEvent) {
        HitTestResult hit = new HitTestResult();
        hit.setNode(node);
        for (OnPeekTouchListener l : new ArrayList<>(onPeekTouchListeners)) l.onPeekTouch(hit, motionEvent);
        for (Node n = node; n != null; n = n.getParent()) {
            if (n.isActive() && n.dispatchTap(hit, motionEvent)) return;
        }
        if (onTouchListener != null) onTouchListener.onSceneTouch(hit, motionEvent);
    }

    /** As {@link #dispatchTap(Node, MotionEvent)} with an ACTION_UP at the view's centre. */
    public void dispatchTap(@Nullable Node node) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0);
        try {
            dispatchTap(node, event);
        } finally {
            event.recycle();
        }
    }
}
