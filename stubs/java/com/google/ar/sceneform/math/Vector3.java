// Stand-in for Sceneform's Vector3: same fields, statics and maths, plain Java.
package com.google.ar.sceneform.math;

public class Vector3 {
    public float x;
    public float y;
    public float z;

    public Vector3() {}

    public Vector3(float x, float y, float z) { set(x, y, z); }

    public Vector3(Vector3 v) { set(v); }

    public void set(Vector3 v) { set(v.x, v.y, v.z); }

    public void set(float vx, float vy, float vz) { x = vx; y = vy; z = vz; }

    public float lengthSquared() { return x * x + y * y + z * z; }

    public float length() { return (float) Math.sqrt(lengthSquared()); }

    public Vector3 scaled(float a) { return new Vector3(x * a, y * a, z * a); }

    public Vector3 normalized() {
        Vector3 result = new Vector3(this);
        float normSquared = lengthSquared();
        if (MathHelper.almostEqualRelativeAndAbs(normSquared, 0.0f)) {
            result.set(0f, 0f, 0f);
        } else if (normSquared != 1f) {
            result.set(scaled((float) (1.0 / Math.sqrt(normSquared))));
        }
        return result;
    }

    public static Vector3 add(Vector3 lhs, Vector3 rhs) { return new Vector3(lhs.x + rhs.x, lhs.y + rhs.y, lhs.z + rhs.z); }

    public static Vector3 subtract(Vector3 lhs, Vector3 rhs) { return new Vector3(lhs.x - rhs.x, lhs.y - rhs.y, lhs.z - rhs.z); }

    public static float dot(Vector3 lhs, Vector3 rhs) { return lhs.x * rhs.x + lhs.y * rhs.y + lhs.z * rhs.z; }

    public static Vector3 cross(Vector3 lhs, Vector3 rhs) {
        return new Vector3(lhs.y * rhs.z - lhs.z * rhs.y, lhs.z * rhs.x - lhs.x * rhs.z, lhs.x * rhs.y - lhs.y * rhs.x);
    }

    public static Vector3 zero() { return new Vector3(); }

    public static Vector3 one() { return new Vector3(1f, 1f, 1f); }

    public static Vector3 up() { return new Vector3(0f, 1f, 0f); }

    public static Vector3 right() { return new Vector3(1f, 0f, 0f); }

    public static Vector3 forward() { return new Vector3(0f, 0f, -1f); }

    public static Vector3 back() { return new Vector3(0f, 0f, 1f); }

    public static boolean equals(Vector3 lhs, Vector3 rhs) {
        Vector3 d = subtract(lhs, rhs);
        return MathHelper.almostEqualRelativeAndAbs(dot(d, d), 0.0f);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Vector3 && equals(this, (Vector3) other);
    }

    @Override
    public int hashCode() { return 31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(z); }

    @Override
    public String toString() { return "[x=" + x + ", y=" + y + ", z=" + z + "]"; }
}
