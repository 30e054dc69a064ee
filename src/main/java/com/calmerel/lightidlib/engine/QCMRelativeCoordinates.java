package com.calmerel.lightidlib.engine;

/**
 * Camera position relative to a lid, with the validity and confidence of the positioning area.
 */
public class QCMRelativeCoordinates {
    /**
     * Plain fields with no checks; confidenceLevel is stored as given.
     */
    public float x;
    public float y;
    public float z;
    public boolean isPositioningAreaValid;
    public float confidenceLevel;
}
