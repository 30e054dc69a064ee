/*
 * Holds four double values set one by one; each stays 0.0 until its setter runs.
 */
package com.calmerel.lightidlib.engine;

/**
 * Geographic coordinate of a lid as returned by the decode server.
 */
public class QCMCoordinateInfos {
    /**
     * Values are stored as given, with no range check.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    private double height;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public void setHeight(double height) {
        this.height = height;
    }
}
