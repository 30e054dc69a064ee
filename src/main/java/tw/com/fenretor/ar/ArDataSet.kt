/*
 * Keeps one process-wide pair of lists, lights and AR objects, whose property access and clearing
 * all lock this object's monitor.
 */
package tw.com.fenretor.ar

import java.util.ArrayList

import tw.com.fenretor.model.arObjects.ArObject
import tw.com.fenretor.model.arObjects.Light

object ArDataSet {
    @get:Synchronized
    @set:Synchronized
    var lights: ArrayList<Light> = arrayListOf()
    @get:Synchronized
    @set:Synchronized
    var arObjects: ArrayList<ArObject> = arrayListOf()

    /**
     * Takes the same lock as the getters and setters, so neither list can be swapped out partway
     * through clearing both.
     */
    @Synchronized
    fun clearAllData() {
        lights.clear()
        arObjects.clear()
    }
}
