/*
 * Pairs a struct index with an array of object point coordinates.
 */
package com.calmerel.lightidlib.jni;

import java.util.Arrays;

public class LabelSize {
    int lightStructIndex;
    /**
     * The 15-element default is replaced by the constructor argument, which is stored by
     * reference, so the array length is whatever the caller passes.
     */
    float[] objectPoints = new float[15];
    public LabelSize(int lightStructIndex, float[] objectPoints){
        this.lightStructIndex=lightStructIndex;
        this.objectPoints=objectPoints;
    }
    public int getLightStructIndex() {
        return lightStructIndex;
    }
    public void setLightStructIndex(int lightStructIndex) {
        this.lightStructIndex = lightStructIndex;
    }
    public float[] getObjectPoints() {
        return objectPoints;
    }
    public void setObjectPoints(float[] objectPoints) {
        this.objectPoints = objectPoints;
    }

    @Override
    public String toString() {
        return "LabelSize{" +
                "lightStructIndex=" + lightStructIndex +
                ", objectPoints=" + Arrays.toString(objectPoints) +
                '}';
    }
}
