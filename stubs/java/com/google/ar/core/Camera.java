// Stand-in for ARCore's Camera: the tracking state of one frame.
package com.google.ar.core;

public class Camera {
    private final TrackingState trackingState;

    Camera(TrackingState trackingState) { this.trackingState = trackingState; }

    public TrackingState getTrackingState() { return trackingState; }
}
