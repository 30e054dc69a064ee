// Stand-in for Sceneform's Quaternion: same semantics (angles in degrees, Hamilton product), plain Java.
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w = 1f;

    public Quaternion() {}

    public Quaternion(float x, float y, float z, float w) { set(x, y, z, w); }

    public Quaternion(Quaternion q) { set(q); }

    public Quaternion(Vector3 axis, float angle) { set(axisAngle(axis, angle)); }

    public void set(Quaternion q) { set(q.x, q.y, q.z, q.w); }

    public void set(float qx, float qy, float qz, float qw) { x = qx; y = qy; z = qz; w = qw; }

    public void setIdentity() { set(0f, 0f, 0f, 1f); }

    public boolean normalize() {
        float normSquared = dot(this, this);
        if (MathHelper.almostEqualRelativeAndAbs(normSquared, 0.0f)) {
            setIdentity();
            return false;
        } else if (normSquared != 1f) {
            float norm = (float) (1.0 / Math.sqrt(normSquared));
            x *= norm;
            y *= norm;
            z *= norm;
            w *= norm;
        }
        return true;
    }

    public Quaternion normalized() {
        Quaternion result = new Quaternion(this);
        result.normalize();
        return result;
    }

    /** Conjugate: the inverse of a unit quaternion. */
    public Quaternion inverted() { return new Quaternion(-x, -y, -z, w); }

    public static float dot(Quaternion lhs, Quaternion rhs) { return lhs.x * rhs.x + lhs.y * rhs.y + lhs.z * rhs.z + lhs.w * rhs.w; }

    public static Quaternion multiply(Quaternion lhs, Quaternion rhs) {
        float lx = lhs.x, ly = lhs.y, lz = lhs.z, lw = lhs.w;
        float rx = rhs.x, ry = rhs.y, rz = rhs.z, rw = rhs.w;
        return new Quaternion(
                lw * rx + lx * rw + ly * rz - lz * ry,
                lw * ry - lx * rz + ly * rw + lz * rx,
                lw * rz + lx * ry - ly * rx + lz * rw,
                lw * rw - lx * rx - ly * ry - lz * rz);
    }

    public static Vector3 rotateVector(Quaternion q, Vector3 src) {
        float w2 = q.w * q.w, x2 = q.x * q.x, y2 = q.y * q.y, z2 = q.z * q.z;
        float zw = q.z * q.w, xy = q.x * q.y, xz = q.x * q.z, yw = q.y * q.w, yz = q.y * q.z, xw = q.x * q.w;
        float m00 = w2 + x2 - y2 - z2, m01 = 2f * (xy - zw), m02 = 2f * (xz + yw);
        float m10 = 2f * (xy + zw), m11 = w2 - x2 + y2 - z2, m12 = 2f * (yz - xw);
        float m20 = 2f * (xz - yw), m21 = 2f * (yz + xw), m22 = w2 - x2 - y2 + z2;
        return new Vector3(
                m00 * src.x + m01 * src.y + m02 * src.z,
                m10 * src.x + m11 * src.y + m12 * src.z,
                m20 * src.x + m21 * src.y + m22 * src.z);
    }

    /** Rotation of {@code degrees} about {@code axis}; the result is normalised, not the axis. */
    public static Quaternion axisAngle(Vector3 axis, float degrees) {
        double half = Math.toRadians(degrees) / 2.0;
        double s = Math.sin(half);
        Quaternion dest = new Quaternion((float) (axis.x * s), (float) (axis.y * s), (float) (axis.z * s), (float) Math.cos(half));
        dest.normalize();
        return dest;
    }

    /** Euler angles in degrees, applied Z, then X, then Y (q = qY * qX * qZ). */
    public static Quaternion eulerAngles(Vector3 eulerAngles) {
        Quaternion qX = new Quaternion(Vector3.right(), eulerAngles.x);
        Quaternion qY = new Quaternion(Vector3.up(), eulerAngles.y);
        Quaternion qZ = new Quaternion(Vector3.back(), eulerAngles.z);
        return multiply(multiply(qY, qX), qZ);
    }

    /** Rotation that points local forward (-Z) along {@code forwardInWorld}, local up as near {@code desiredUpInWorld} as it can be. */
    public static Quaternion lookRotation(Vector3 forwardInWorld, Vector3 desiredUpInWorld) {
        Vector3 f = forwardInWorld.normalized();
        Vector3 right = Vector3.cross(f, desiredUpInWorld).normalized();
        if (right.lengthSquared() == 0f) {
            right = Vector3.cross(f, Math.abs(f.x) < 0.9f ? Vector3.right() : Vector3.back()).normalized();
        }
        Vector3 up = Vector3.cross(right, f);
        Matrix m = new Matrix();
        float[] d = m.data;
        d[0] = right.x; d[1] = right.y; d[2] = right.z;
        d[4] = up.x;    d[5] = up.y;    d[6] = up.z;
        d[8] = -f.x;    d[9] = -f.y;    d[10] = -f.z;
        Quaternion result = new Quaternion();
        m.extractQuaternion(result);
        return result;
    }

    public static boolean equals(Quaternion lhs, Quaternion rhs) {
        return MathHelper.almostEqualRelativeAndAbs(dot(lhs, rhs), 1.0f);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Quaternion && equals(this, (Quaternion) other);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(z)) + Float.floatToIntBits(w);
    }

    @Override
    public String toString() { return "[x=" + x + ", y=" + y + ", z=" + z + ", w=" + w + "]"; }
}
