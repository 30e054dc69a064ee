// Stand-in for Sceneform's Texture (nothing uploaded): builder and sampler shapes only.
package com.google.ar.sceneform.rendering;

import android.graphics.Bitmap;

import java.util.concurrent.CompletableFuture;

public class Texture {
    public enum Usage { COLOR, NORMAL, DATA }

    private Texture() {}

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private Builder() {}

        /**
         * These setters ignore their arguments; in Sceneform the builder keeps them to create the
         * texture.
         */
        public Builder setSource(Bitmap bitmap) { return this; }

        public Builder setUsage(Usage usage) { return this; }

        public Builder setSampler(Sampler sampler) { return this; }

        /** Completed at once. */
        public CompletableFuture<Texture> build() { return CompletableFuture.completedFuture(new Texture()); }
    }

    public static class Sampler {
        public enum MagFilter { NEAREST, LINEAR }

        public enum MinFilter { NEAREST, LINEAR, NEAREST_MIPMAP_NEAREST, LINEAR_MIPMAP_NEAREST, NEAREST_MIPMAP_LINEAR, LINEAR_MIPMAP_LINEAR }

        private Sampler() {}

        public static Builder builder() { return new Builder(); }

        public static final class Builder {
            private Builder() {}

            public Builder setMagFilter(MagFilter magFilter) { return this; }

            public Builder setMinFilter(MinFilter minFilter) { return this; }

            public Sampler build() { return new Sampler(); }
        }
    }
}
