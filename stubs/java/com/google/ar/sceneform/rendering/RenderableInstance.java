// Stand-in for Sceneform's RenderableInstance (no engine): a renderable placed on a node; glTF models get an empty FilamentAsset.
package com.google.ar.sceneform.rendering;

import androidx.annotation.Nullable;

import com.google.android.filament.gltfio.FilamentAsset;

public class RenderableInstance {
    private final Renderable renderable;
    @Nullable private final FilamentAsset filamentAsset;

    public RenderableInstance(Renderable renderable) {
        this.renderable = renderable;
        boolean gltf = renderable instanceof ModelRenderable && ((ModelRenderable) renderable).isFilamentGltf;
        filamentAsset = gltf ? new FilamentAsset() : null;
    }

    public Renderable getRenderable() { return renderable; }

    /** Non-null (0 animations) for models built with setIsFilamentGltf(true); null otherwise. */
    @Nullable
    public FilamentAsset getFilamentAsset() { return filamentAsset; }
}
