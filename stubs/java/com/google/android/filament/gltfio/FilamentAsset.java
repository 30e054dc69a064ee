// Stand-in for Filament gltfio's FilamentAsset (no engine): a loaded glTF asset with no animations.
package com.google.android.filament.gltfio;

public class FilamentAsset {
    private final Animator animator = new Animator(new String[0], new float[0]);

    public FilamentAsset() {}

    public Animator getAnimator() { return animator; }
}
