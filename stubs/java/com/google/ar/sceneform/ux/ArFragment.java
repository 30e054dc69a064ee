// Stand-in for Sceneform UX's ArFragment: the BaseArFragment placed in layouts.
package com.google.ar.sceneform.ux;

public class ArFragment extends BaseArFragment {
    public ArFragment() {}
}
