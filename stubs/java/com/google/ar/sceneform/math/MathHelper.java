// Stand-in for Sceneform's MathHelper: the float tolerance the math classes compare with.
package com.google.ar.sceneform.math;

final class MathHelper {
    static final float FLT_EPSILON = 1.19209290E-07f;
    static final float MAX_DELTA = 1.0E-10f;

    private MathHelper() {}

    static boolean almostEqualRelativeAndAbs(float a, float b) {
        float diff = Math.abs(a - b);
        if (diff <= MAX_DELTA) return true;
        return diff <= Math.max(Math.abs(a), Math.abs(b)) * FLT_EPSILON;
    }
}
