// Stand-in for ARCore's Trackable: type only (this stand-in session tracks no planes or points).
package com.google.ar.core;

public interface Trackable {}
