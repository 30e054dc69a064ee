// Stand-in for Sceneform's FrameTime: frame clock handed to Node.onUpdate.
package com.google.ar.sceneform;

public class FrameTime {
    private long lastNanoTime;
    private long deltaNanoseconds;

    public FrameTime() {}

    /** Advances the clock to {@code frameTimeNanos}; the first call gives a zero delta. */
    public void update(long frameTimeNanos) {
        deltaNanoseconds = lastNanoTime == 0 ? 0 : frameTimeNanos - lastNanoTime;
        lastNanoTime = frameTimeNanos;
    }

    public float getDeltaSeconds() { return deltaNanoseconds / 1.0e9f; }

    public float getStartSeconds() { return lastNanoTime / 1.0e9f; }
}
