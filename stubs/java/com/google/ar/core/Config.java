// Stand-in for ARCore's Config: plane-finding and update modes (ARCore's defaults).
package com.google.ar.core;

public class Config {
    public enum PlaneFindingMode { DISABLED, HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL }

    public enum UpdateMode { BLOCKING, LATEST_CAMERA_IMAGE }

    private PlaneFindingMode planeFindingMode = PlaneFindingMode.HORIZONTAL;
    private UpdateMode updateMode = UpdateMode.BLOCKING;

    /**
     * The session argument is ignored here; ARCore's Config is created for that session.
     */
    public Config(Session session) {}

    public PlaneFindingMode getPlaneFindingMode() { return planeFindingMode; }

    public void setPlaneFindingMode(PlaneFindingMode mode) { planeFindingMode = mode; }

    public UpdateMode getUpdateMode() { return updateMode; }

    public void setUpdateMode(UpdateMode mode) { updateMode = mode; }
}
