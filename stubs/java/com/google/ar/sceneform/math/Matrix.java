// Stand-in for Sceneform's Matrix: 4x4, column-major public float[] data, same operations, plain Java.
package com.google.ar.sceneform.math;

public class Matrix {
    public static final float[] IDENTITY_DATA = new float[] {1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    public float[] data = new float[16];

    public Matrix() { makeIdentity(); }

    /** Copies the 16 values (column-major). */
    public Matrix(float[] data) { set(data); }

    public void set(float[] data) {
        if (data == null || data.length != 16) throw new IllegalArgumentException("Cannot set Matrix, invalid data.");
        System.arraycopy(data, 0, this.data, 0, 16);
    }

    public void set(Matrix m) { set(m.data); }

    public void makeIdentity() { set(IDENTITY_DATA); }

    /** Pure rotation; normalises {@code rotation} in place. */
    public void makeRotation(Quaternion rotation) {
        makeIdentity();
        rotation.normalize();
        writeRotation(rotation, 1f, 1f, 1f);
    }

    public void makeTrs(Vector3 translation, Quaternion rotation, Vector3 scale) {
        makeIdentity();
        writeRotation(rotation, scale.x, scale.y, scale.z);
        data[12] = translation.x;
        data[13] = translation.y;
        data[14] = translation.z;
    }

    private void writeRotation(Quaternion q, float sx, float sy, float sz) {
        float xx = q.x * q.x, yy = q.y * q.y, zz = q.z * q.z;
        float xy = q.x * q.y, xz = q.x * q.z, yz = q.y * q.z;
        float xw = q.x * q.w, yw = q.y * q.w, zw = q.z * q.w;
        data[0] = (1f - 2f * (yy + zz)) * sx;
        data[1] = 2f * (xy + zw) * sx;
        data[2] = 2f * (xz - yw) * sx;
        data[4] = 2f * (xy - zw) * sy;
        data[5] = (1f - 2f * (xx + zz)) * sy;
        data[6] = 2f * (yz + xw) * sy;
        data[8] = 2f * (xz + yw) * sz;
        data[9] = 2f * (yz - xw) * sz;
        data[10] = (1f - 2f * (xx + yy)) * sz;
    }

    public void decomposeTranslation(Vector3 destTranslation) {
        destTranslation.set(data[12], data[13], data[14]);
    }

    /** Rotation part as a quaternion (trace method on the upper 3x3), normalised. */
    public void extractQuaternion(Quaternion destQuaternion) {
        float trace = data[0] + data[5] + data[10];
        Quaternion q = destQuaternion;
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1.0) * 2f;
            q.w = 0.25f * s;
            q.x = (data[6] - data[9]) / s;
            q.y = (data[8] - data[2]) / s;
            q.z = (data[1] - data[4]) / s;
        } else if (data[0] > data[5] && data[0] > data[10]) {
            float s = (float) Math.sqrt(1.0 + data[0] - data[5] - data[10]) * 2f;
            q.w = (data[6] - data[9]) / s;
            q.x = 0.25f * s;
            q.y = (data[4] + data[1]) / s;
            q.z = (data[8] + data[2]) / s;
        } else if (data[5] > data[10]) {
            float s = (float) Math.sqrt(1.0 + data[5] - data[0] - data[10]) * 2f;
            q.w = (data[8] - data[2]) / s;
            q.x = (data[4] + data[1]) / s;
            q.y = 0.25f * s;
            q.z = (data[9] + data[6]) / s;
        } else {
            float s = (float) Math.sqrt(1.0 + data[10] - data[0] - data[5]) * 2f;
            q.w = (data[1] - data[4]) / s;
            q.x = (data[8] + data[2]) / s;
            q.y = (data[9] + data[6]) / s;
            q.z = 0.25f * s;
        }
        q.normalize();
    }

    public Vector3 transformPoint(Vector3 p) {
        float[] d = data;
        return new Vector3(
                d[0] * p.x + d[4] * p.y + d[8] * p.z + d[12],
                d[1] * p.x + d[5] * p.y + d[9] * p.z + d[13],
                d[2] * p.x + d[6] * p.y + d[10] * p.z + d[14]);
    }

    /** dest = lhs * rhs; dest may be lhs or rhs. */
    public static void multiply(Matrix lhs, Matrix rhs, Matrix dest) {
        float[] a = lhs.data, b = rhs.data, r = new float[16];
        for (int col = 0; col < 4; col++) {
            for (int row = 0; row < 4; row++) {
                float sum = 0f;
                for (int k = 0; k < 4; k++) sum += a[k * 4 + row] * b[col * 4 + k];
                r[col * 4 + row] = sum;
            }
        }
        System.arraycopy(r, 0, dest.data, 0, 16);
    }

    /** Writes the inverse of {@code matrix} into {@code dest}; false (dest untouched) when singular. */
    public static boolean invert(Matrix matrix, Matrix dest) {
        float[] m = matrix.data, inv = new float[16];
        inv[0] = m[5] * m[10] * m[15] - m[5] * m[11] * m[14] - m[9] * m[6] * m[15] + m[9] * m[7] * m[14] + m[13] * m[6] * m[11] - m[13] * m[7] * m[10];
        inv[4] = -m[4] * m[10] * m[15] + m[4] * m[11] * m[14] + m[8] * m[6] * m[15] - m[8] * m[7] * m[14] - m[12] * m[6] * m[11] + m[12] * m[7] * m[10];
        inv[8] = m[4] * m[9] * m[15] - m[4] * m[11] * m[13] - m[8] * m[5] * m[15] + m[8] * m[7] * m[13] + m[12] * m[5] * m[11] - m[12] * m[7] * m[9];
        inv[12] = -m[4] * m[9] * m[14] + m[4] * m[10] * m[13] + m[8] * m[5] * m[14] - m[8] * m[6] * m[13] - m[12] * m[5] * m[10] + m[12] * m[6] * m[9];
        inv[1] = -m[1] * m[10] * m[15] + m[1] * m[11] * m[14] + m[9] * m[2] * m[15] - m[9] * m[3] * m[14] - m[13] * m[2] * m[11] + m[13] * m[3] * m[10];
        inv[5] = m[0] * m[10] * m[15] - m[0] * m[11] * m[14] - m[8] * m[2] * m[15] + m[8] * m[3] * m[14] + m[12] * m[2] * m[11] - m[12] * m[3] * m[10];
        inv[9] = -m[0] * m[9] * m[15] + m[0] * m[11] * m[13] + m[8] * m[1] * m[15] - m[8] * m[3] * m[13] - m[12] * m[1] * m[11] + m[12] * m[3] * m[9];
        inv[13] = m[0] * m[9] * m[14] - m[0] * m[10] * m[13] - m[8] * m[1] * m[14] + m[8] * m[2] * m[13] + m[12] * m[1] * m[10] - m[12] * m[2] * m[9];
        inv[2] = m[1] * m[6] * m[15] - m[1] * m[7] * m[14] - m[5] * m[2] * m[15] + m[5] * m[3] * m[14] + m[13] * m[2] * m[7] - m[13] * m[3] * m[6];
        inv[6] = -m[0] * m[6] * m[15] + m[0] * m[7] * m[14] + m[4] * m[2] * m[15] - m[4] * m[3] * m[14] - m[12] * m[2] * m[7] + m[12] * m[3] * m[6];
        inv[10] = m[0] * m[5] * m[15] - m[0] * m[7] * m[13] - m[4] * m[1] * m[15] + m[4] * m[3] * m[13] + m[12] * m[1] * m[7] - m[12] * m[3] * m[5];
        inv[14] = -m[0] * m[5] * m[14] + m[0] * m[6] * m[13] + m[4] * m[1] * m[14] - m[4] * m[2] * m[13] - m[12] * m[1] * m[6] + m[12] * m[2] * m[5];
        inv[3] = -m[1] * m[6] * m[11] + m[1] * m[7] * m[10] + m[5] * m[2] * m[11] - m[5] * m[3] * m[10] - m[9] * m[2] * m[7] + m[9] * m[3] * m[6];
        inv[7] = m[0] * m[6] * m[11] - m[0] * m[7] * m[10] - m[4] * m[2] * m[11] + m[4] * m[3] * m[10] + m[8] * m[2] * m[7] - m[8] * m[3] * m[6];
        inv[11] = -m[0] * m[5] * m[11] + m[0] * m[7] * m[9] + m[4] * m[1] * m[11] - m[4] * m[3] * m[9] - m[8] * m[1] * m[7] + m[8] * m[3] * m[5];
        inv[15] = m[0] * m[5] * m[10] - m[0] * m[6] * m[9] - m[4] * m[1] * m[10] + m[4] * m[2] * m[9] + m[8] * m[1] * m[6] - m[8] * m[2] * m[5];
        float det = m[0] * inv[0] + m[1] * inv[4] + m[2] * inv[8] + m[3] * inv[12];
        if (det == 0f) return false;
        float invDet = 1f / det;
        for (int i = 0; i < 16; i++) dest.data[i] = inv[i] * invDet;
        return true;
    }
}
