/*
 * Mutable holder for one positioning result, with a getter and setter per field and no validation.
 * Any field stays null or zero until it is set.
 */
package com.calmerel.lightidlib.engine;

public class QCMCoordinateInfo {

    //lid型号id=lightID尺寸type
    private int lid_size_index;
    //相机位姿
    private QCMRelativeCoordinates position_in_world;
    //lid在相机坐标系中的旋转向量
    private QCMVector3 rotation_vector;
    //lid在相机坐标系中的平移向量
    private QCMVector3 translation_vector;

    public int getLidSizeIndex() {
        return lid_size_index;
    }

    public QCMRelativeCoordinates getPositionInWorld() {
        return position_in_world;
    }

    public QCMVector3 getRotationVector() {
        return rotation_vector;
    }

    public QCMVector3 getTranslationVector() {
        return translation_vector;
    }

    public void setLidSizeIndex(int lid_size_index) {
        this.lid_size_index = lid_size_index;
    }

    /**
     * Keeps the reference as given, so later changes to the caller's object show through here.
     */
    public void setPositionInWorld(QCMRelativeCoordinates position_in_world) {
        this.position_in_world = position_in_world;
    }

    /**
     * The vector object is stored as passed and is not copied.
     */
    public void setRotationVector(QCMVector3 rotation_vector) {
        this.rotation_vector = rotation_vector;
    }

    public void setTranslationVector(QCMVector3 translation_vector) {
        this.translation_vector = translation_vector;
    }

    /**
     * Builds a debug string by concatenation, which calls toString on each nested object and
     * prints "null" for any field not yet set.
     */
    @Override
    public String toString() {
        return "QCMCoordinateInfo{" +
                "lid_size_index=" + lid_size_index +
                ", position_in_world=" + position_in_world +
                ", rotation_vector=" + rotation_vector +
                ", translation_vector=" + translation_vector +
                '}';
    }
}
