// Stand-in for Sceneform's ArSceneView (no renderer, no camera feed): holds the ARCore Session and serves its frames.
package com.google.ar.sceneform;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.ar.core.Frame;
import com.google.ar.core.Session;
import com.google.ar.sceneform.rendering.PlaneRenderer;

public class ArSceneView extends SceneView {
    private final PlaneRenderer planeRenderer = new PlaneRenderer();
    @Nullable private Session session;
    @Nullable private Frame currentFrame;

    public ArSceneView(Context context) { super(context); }

    public ArSceneView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setupSession(Session session) {
        this.session = session;
        currentFrame = null;
    }

    @Nullable
    public Session getSession() { return session; }

    public PlaneRenderer getPlaneRenderer() { return planeRenderer; }

    /** The session's latest frame; null before a session is set up and resumed (then the last one seen). */
    @Nullable
    public Frame getArFrame() {
        if (session != null) {
            try {
                currentFrame = session.update();
            } catch (IllegalStateException paused) {
                // keep the last frame, as a paused view does
            }
        }
        return currentFrame;
    }

    @Override
    public void resume() {
        if (session != null) session.resume();
    }

    @Override
    public void pause() {
        if (session != null) session.pause();
    }

    @Override
    public void destroy() {
        pause();
    }
}
