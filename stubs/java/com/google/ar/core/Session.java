// Stand-in for ARCore's Session (no device or camera): once resumed, every update() reports the camera TRACKING.
package com.google.ar.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Session {
    private final CameraConfig supportedConfig = new CameraConfig(CameraConfig.TargetFps.TARGET_FPS_30);
    private CameraConfig cameraConfig = supportedConfig;
    private final Config config = new Config(this);
    private boolean resumed;

    /**
     * Never throws, unlike ARCore's constructor, which throws when ARCore is unavailable.
     */
    public Session(Context context) {}

    /** The one 30 fps config, if the filter allows 30 fps. */
    public List<CameraConfig> getSupportedCameraConfigs(CameraConfigFilter filter) {
        List<CameraConfig> configs = new ArrayList<>();
        if (filter.getTargetFps().contains(supportedConfig.targetFps)) configs.add(supportedConfig);
        return configs;
    }

    public CameraConfig getCameraConfig() { return cameraConfig; }

    public void setCameraConfig(CameraConfig cameraConfig) { this.cameraConfig = cameraConfig; }

    public void configure(Config config) {
        this.config.setPlaneFindingMode(config.getPlaneFindingMode());
        this.config.setUpdateMode(config.getUpdateMode());
    }

    /** A copy of the configuration in use. */
    public Config getConfig() {
        Config copy = new Config(this);
        copy.setPlaneFindingMode(config.getPlaneFindingMode());
        copy.setUpdateMode(config.getUpdateMode());
        return copy;
    }

    public void resume() { resumed = true; }

    public void pause() { resumed = false; }

    /** The next frame; throws IllegalStateException while paused, as ARCore's SessionPausedException does. */
    public Frame update() {
        if (!resumed) throw new IllegalStateException("Session is paused.");
        return new Frame(new Camera(TrackingState.TRACKING));
    }

    public Collection<Anchor> getAllAnchors() { return Collections.emptyList(); }

    public <T extends Trackable> Collection<T> getAllTrackables(Class<T> filterType) { return Collections.emptyList(); }
}
