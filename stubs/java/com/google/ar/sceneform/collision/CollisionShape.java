// Stand-in for Sceneform's CollisionShape: base type of a renderable's collision shape (no hit testing here).
package com.google.ar.sceneform.collision;

public abstract class CollisionShape {
    CollisionShape() {}
}
