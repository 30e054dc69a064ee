// Stand-in for Sceneform's Camera node (no renderer here): far clip plane and screenPointToRay from its world pose.
package com.google.ar.sceneform;

import android.util.DisplayMetrics;

import com.google.ar.sceneform.collision.Ray;
import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

public class Camera extends Node {
    private final SceneView view;
    private static final float NEAR_PLANE = 0.01f;
    private static final float VERTICAL_FOV_DEGREES = 90.0f;
    private float farPlane = 30.0f;

    Camera(SceneView view) {
        this.view = view;
        setName("Camera");
    }

    public float getFarClipPlane() { return farPlane; }

    public void setFarClipPlane(float farPlane) { this.farPlane = farPlane; }

    /**
     * Ray through screen pixel (x, y): starts on the near plane, direction normalised, both from the camera's world
     * pose and a 90-degree vertical field of view over the view (the display size while the view is not laid out).
     */
    public Ray screenPointToRay(float x, float y) {
        float w = view.getWidth(), h = view.getHeight();
        if (w <= 0 || h <= 0) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            w = dm.widthPixels;
            h = dm.heightPixels;
        }
        float t = (float) Math.tan(Math.toRadians(VERTICAL_FOV_DEGREES) / 2.0);
        Vector3 local = new Vector3((2f * x / w - 1f) * t * (w / h), (1f - 2f * y / h) * t, -1f);
        Quaternion rotation = getWorldRotation();
        Vector3 direction = Quaternion.rotateVector(rotation, local).normalized();
        Vector3 start = Vector3.add(getWorldPosition(), Quaternion.rotateVector(rotation, local.scaled(NEAR_PLANE)));
        return new Ray(start, direction);
    }
}
