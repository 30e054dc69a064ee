// Stand-in for Sceneform's Material (no shader compiled, parameters are not drawn).
package com.google.ar.sceneform.rendering;

import android.content.Context;

import java.util.concurrent.CompletableFuture;

public class Material {
    Material() {}

    /**
     * Empty here; in Sceneform this and the other setters write the named parameter into the
     * material.
     */
    public void setFloat(String name, float x) {}

    public void setFloat4(String name, Color color) {}

    public void setExternalTexture(String name, ExternalTexture externalTexture) {}

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Builder() {}

        public Builder setSource(Context context, int resourceId) { return this; }

        /** Completed at once. */
        public CompletableFuture<Material> build() { return CompletableFuture.completedFuture(new Material()); }
    }
}
