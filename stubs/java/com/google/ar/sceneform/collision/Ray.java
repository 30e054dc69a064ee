// Stand-in for Sceneform's Ray: origin plus normalised direction.
package com.google.ar.sceneform.collision;

import com.google.ar.sceneform.math.Vector3;

public class Ray {
    private final Vector3 origin = new Vector3();
    private final Vector3 direction = Vector3.forward();

    public Ray() {}

    public Ray(Vector3 origin, Vector3 direction) {
        this.origin.set(origin);
        this.direction.set(direction.normalized());
    }

    /** origin + direction * distance. */
    public Vector3 getPoint(float distance) { return Vector3.add(origin, direction.scaled(distance)); }
}
