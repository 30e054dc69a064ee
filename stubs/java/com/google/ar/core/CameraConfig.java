// Stand-in for ARCore's CameraConfig: the one 30 fps config of the stand-in session.
package com.google.ar.core;

public class CameraConfig {
    public enum TargetFps { TARGET_FPS_30, TARGET_FPS_60 }

    final TargetFps targetFps;

    CameraConfig(TargetFps targetFps) { this.targetFps = targetFps; }
}
