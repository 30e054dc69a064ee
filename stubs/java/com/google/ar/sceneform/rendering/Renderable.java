// Stand-in for Sceneform's Renderable (draws nothing): shadow flags, material and collision shape.
package com.google.ar.sceneform.rendering;

import androidx.annotation.Nullable;

import com.google.ar.sceneform.collision.CollisionShape;

public abstract class Renderable {
    private boolean shadowCaster = true;
    private boolean shadowReceiver = true;
    private final Material material;
    @Nullable private CollisionShape collisionShape;

    Renderable(Material material, @Nullable CollisionShape collisionShape) {
        this.material = material;
        this.collisionShape = collisionShape;
    }

    public boolean isShadowCaster() { return shadowCaster; }

    public void setShadowCaster(boolean castsShadows) { shadowCaster = castsShadows; }

    public boolean isShadowReceiver() { return shadowReceiver; }

    public void setShadowReceiver(boolean receivesShadows) { shadowReceiver = receivesShadows; }

    public Material getMaterial() { return material; }

    @Nullable
    public CollisionShape getCollisionShape() { return collisionShape; }

    public void setCollisionShape(@Nullable CollisionShape collisionShape) { this.collisionShape = collisionShape; }
}
