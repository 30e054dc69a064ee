package com.calmerel.lightidlib.engine;

/**
 * Three-component vector (rotation or translation of a lid in camera coordinates).
 */
public class QCMVector3 {
    public float value1;
    public float value2;
    public float value3;

    @Override
    public String toString() {
        // Prints the three components in order, unformatted.
        return "QCMVector3{" + value1 + ", " + value2 + ", " + value3 + '}';
    }
}
