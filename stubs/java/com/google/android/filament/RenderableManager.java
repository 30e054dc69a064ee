// Stand-in for Filament's RenderableManager: type only (no engine here).
package com.google.android.filament;

public class RenderableManager {
    RenderableManager() {}
}
