// Stand-in for Sceneform UX's TransformationSystem (no gesture recognisers): tracks the selected node and its visual.
package com.google.ar.sceneform.ux;

import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.google.ar.sceneform.HitTestResult;

public class TransformationSystem {
    private final DisplayMetrics displayMetrics;
    private final SelectionVisualizer selectionVisualizer;
    @Nullable private BaseTransformableNode selectedNode;

    public TransformationSystem(DisplayMetrics displayMetrics, SelectionVisualizer selectionVisualizer) {
        this.displayMetrics = displayMetrics;
        this.selectionVisualizer = selectionVisualizer;
    }

    public DisplayMetrics getDisplayMetrics() { return displayMetrics; }

    public SelectionVisualizer getSelectionVisualizer() { return selectionVisualizer; }

    @Nullable
    public BaseTransformableNode getSelectedNode() { return selectedNode; }

    /** Deselects the current node (removing its visual), then selects {@code node} (null = none). */
    public boolean selectNode(@Nullable BaseTransformableNode node) {
        if (selectedNode != null) {
            selectionVisualizer.removeSelectionVisual(selectedNode);
            selectedNode = null;
        }
        if (node != null) {
            selectedNode = node;
            selectionVisualizer.applySelectionVisual(node);
        }
        // Always true here; Sceneform returns false and keeps the selection while the selected
        // node is mid-gesture.
        return true;
    }

    /** Feeds gesture recognisers in Sceneform; there are none here (drag/pinch/twist are not simulated). */
    public void onTouch(HitTestResult hitTestResult, MotionEvent motionEvent) {}
}
