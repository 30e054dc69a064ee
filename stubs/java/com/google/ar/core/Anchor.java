// Stand-in for ARCore's Anchor: type only (this stand-in session creates no anchors).
package com.google.ar.core;

public class Anchor {
    Anchor() {}
}
