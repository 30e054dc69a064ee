// Stand-in for ARCore's Frame: a snapshot holding the camera of one session update.
package com.google.ar.core;

public class Frame {
    private final Camera camera;

    Frame(Camera camera) { this.camera = camera; }

    public Camera getCamera() { return camera; }
}
