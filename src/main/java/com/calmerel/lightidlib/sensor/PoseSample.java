/*
 * Mutable sample of a timestamp plus one value each for x, y and z, all public fields set by the
 * constructor.
 */
package com.calmerel.lightidlib.sensor;

public class PoseSample {
    public long timestamp;

    // 三个轴的值
    public float x;

    public float y;

    public float z;

    public PoseSample(long timestamp,final float x, final float y, final float z) {
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
