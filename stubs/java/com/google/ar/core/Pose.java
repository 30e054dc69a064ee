// Stand-in for ARCore's Pose: a translation and a rotation quaternion (x, y, z, w).
package com.google.ar.core;

public class Pose {
    public static final Pose IDENTITY = new Pose(new float[] {0f, 0f, 0f}, new float[] {0f, 0f, 0f, 1f});

    private final float[] translation = new float[3];
    private final float[] rotation = new float[4];

    public Pose(float[] translation, float[] rotation) {
        System.arraycopy(translation, 0, this.translation, 0, 3);
        System.arraycopy(rotation, 0, this.rotation, 0, 4);
    }

    public float tx() { return translation[0]; }

    public float ty() { return translation[1]; }

    public float tz() { return translation[2]; }

    public float qx() { return rotation[0]; }

    public float qy() { return rotation[1]; }

    public float qz() { return rotation[2]; }

    public float qw() { return rotation[3]; }
}
