// Stand-in for Sceneform UX's SelectionVisualizer: shows/hides the selection marker of a node.
package com.google.ar.sceneform.ux;

public interface SelectionVisualizer {
    void applySelectionVisual(BaseTransformableNode node);

    void removeSelectionVisual(BaseTransformableNode node);
}
