// Stand-in for ARCore's Plane: type only (no plane detection here).
package com.google.ar.core;

public class Plane implements Trackable {
    Plane() {}
}
