package com.calmerel.lightidlib.engine;

/**
 * Euler angles of a lid as returned by the decode server.
 */
public class QCMEulerAngInfos {
    /**
     * Stored as given, with no unit conversion; unset angles stay 0.
     */
    private float roll;
    private float pitch;
    private float yaw;

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }
}
