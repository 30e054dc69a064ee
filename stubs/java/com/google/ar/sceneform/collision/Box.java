// Stand-in for Sceneform's Box collision shape: its size, kept as given (centre not tracked: no hit testing).
package com.google.ar.sceneform.collision;

import com.google.ar.sceneform.math.Vector3;

public class Box extends CollisionShape {
    private final Vector3 size = Vector3.one();

    public Box() {}

    public Box(Vector3 size) { this.size.set(size); }

    public Box(Vector3 size, Vector3 center) { this(size); }

    public Vector3 getSize() { return new Vector3(size); }
}
