// Stand-in for ARCore's CameraConfigFilter: the target-fps filter.
package com.google.ar.core;

import java.util.EnumSet;

public class CameraConfigFilter {
    private EnumSet<CameraConfig.TargetFps> targetFps = EnumSet.allOf(CameraConfig.TargetFps.class);

    /**
     * The session argument is ignored here; ARCore's filter is created for that session.
     */
    public CameraConfigFilter(Session session) {}

    public CameraConfigFilter setTargetFps(EnumSet<CameraConfig.TargetFps> targetFps) {
        this.targetFps = EnumSet.copyOf(targetFps);
        return this;
    }

    public EnumSet<CameraConfig.TargetFps> getTargetFps() { return EnumSet.copyOf(targetFps); }
}
