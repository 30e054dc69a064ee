// Stand-in for Sceneform's AnchorNode: a Node with no ARCore anchor attached (pose set by hand).
package com.google.ar.sceneform;

public class AnchorNode extends Node {
    public AnchorNode() {}
}
