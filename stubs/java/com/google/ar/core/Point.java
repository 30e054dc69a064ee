// Stand-in for ARCore's Point: type only (no feature points here).
package com.google.ar.core;

public class Point implements Trackable {
    Point() {}
}
