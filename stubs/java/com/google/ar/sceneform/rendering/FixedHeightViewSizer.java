// Stand-in for Sceneform's FixedHeightViewSizer: fixed height in metres, width from the view's aspect ratio.
package com.google.ar.sceneform.rendering;

import android.view.View;

import com.google.ar.sceneform.math.Vector3;

public class FixedHeightViewSizer implements ViewSizer {
    private final float heightMeters;

    public FixedHeightViewSizer(float heightMeters) {
        if (heightMeters <= 0) throw new IllegalArgumentException("heightMeters must be greater than zero.");
        this.heightMeters = heightMeters;
    }

    @Override
    public Vector3 getSize(View view) {
        if (view.getHeight() == 0) return Vector3.zero();
        float aspectRatio = (float) view.getWidth() / view.getHeight();
        return new Vector3(heightMeters * aspectRatio, heightMeters, 0f);
    }
}
