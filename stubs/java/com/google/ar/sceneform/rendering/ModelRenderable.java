// Stand-in for Sceneform's ModelRenderable (loads and draws nothing): built models get a unit Box collision shape.
package com.google.ar.sceneform.rendering;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.ar.sceneform.collision.CollisionShape;
import com.google.ar.sceneform.collision.Box;

import java.util.concurrent.CompletableFuture;

public class ModelRenderable extends Renderable {
    final boolean isFilamentGltf;

    ModelRenderable(Material material, @Nullable CollisionShape collisionShape, boolean isFilamentGltf) {
        super(material, collisionShape);
        this.isFilamentGltf = isFilamentGltf;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private boolean hasSource;
        private boolean isFilamentGltf;

        private Builder() {}

        public Builder setSource(Context context, Uri sourceUri) {
            hasSource = sourceUri != null;
            return this;
        }

        /**
         * The resource is never read. Any source gives a unit Box collision shape, where Sceneform
         * derives it from the model's bounds.
         */
        public Builder setSource(Context context, int resourceId) {
            hasSource = true;
            return this;
        }

        public Builder setIsFilamentGltf(boolean isFilamentGltf) {
            this.isFilamentGltf = isFilamentGltf;
            return this;
        }

        /** Completed at once: a model with a default Material and a unit Box, or failed if no source was set. */
        public CompletableFuture<ModelRenderable> build() {
            CompletableFuture<ModelRenderable> result = new CompletableFuture<>();
            if (!hasSource) {
                result.completeExceptionally(new IllegalStateException("ModelRenderable must have a source."));
            } else {
                result.complete(new ModelRenderable(new Material(), new Box(), isFilamentGltf));
            }
            return result;
        }
    }
}
