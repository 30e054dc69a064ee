// Stand-in for Sceneform's ShapeFactory (no meshes): shapes carry their material and a Box collision shape.
package com.google.ar.sceneform.rendering;

import com.google.ar.sceneform.collision.Box;
import com.google.ar.sceneform.math.Vector3;

public final class ShapeFactory {
    private ShapeFactory() {}

    public static ModelRenderable makeCube(Vector3 size, Vector3 center, Material material) {
        return new ModelRenderable(material, new Box(size, center), false);
    }

    /** Collision shape: the Box around the sphere. */
    public static ModelRenderable makeSphere(float radius, Vector3 center, Material material) {
        return new ModelRenderable(material, new Box(new Vector3(2 * radius, 2 * radius, 2 * radius), center), false);
    }

    public static ModelRenderable makeCylinder(float radius, float height, Vector3 center, Material material) {
        return new ModelRenderable(material, new Box(new Vector3(2 * radius, height, 2 * radius), center), false);
    }
}
