// Stand-in for Filament gltfio's Animator (no engine): lists a model's animations; applying them moves nothing.
package com.google.android.filament.gltfio;

public class Animator {
    private final String[] names;
    private final float[] durations;

    Animator(String[] names, float[] durations) {
        this.names = names;
        this.durations = durations;
    }

    public int getAnimationCount() { return names.length; }

    public float getAnimationDuration(int animationIndex) { return durations[animationIndex]; }

    public String getAnimationName(int animationIndex) { return names[animationIndex]; }

    public void applyAnimation(int animationIndex, float time) {}

    public void updateBoneMatrices() {}
}
