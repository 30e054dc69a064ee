/*
 * Holds one detection result: its image position and size, the background size, a numeric
 * identifier, validity and index fields, and an optional pose. Public getters expose most values,
 * while the setters for size, position and identifier are protected or package-private, so only
 * subclasses and classes in this package can write them. setReversePosition is the link to the
 * pose: it stores the coordinate info and copies its world position into the public x, y, z and
 * the positioning-area fields. The translation and rotation getters then read through that stored
 * coordinate info and return null until it has been set.
 */
package com.calmerel.lightidlib.jni;

import com.calmerel.lightidlib.engine.QCMCoordinateInfo;
import com.calmerel.lightidlib.engine.QCMCoordinateInfos;
import com.calmerel.lightidlib.engine.QCMCorrectArray;
import com.calmerel.lightidlib.engine.QCMEulerAngInfos;
import com.calmerel.lightidlib.engine.QCMRelativeCoordinates;
import com.calmerel.lightidlib.engine.QCMVector3;

import java.util.ArrayList;

public class BaseQuicmoInfo {
    private float qcmPosX;
    private float qcmPosY;
    private int Width;
    private int Height;

    private int backgroundWidth;
    private int backgroundHeight;

    private long quicmo;
    /**
     * Starts false and is read or written only through the protected isQuicmoValid/setQuicmoValid
     * pair.
     */
    private boolean quicMoValid=false;
    private float distance;
    private float confidence;
    /**
     * Stays -1 until setInnerIndex is called, so -1 marks an instance whose index was never
     * assigned.
     */
    private int innerIndex = -1;

    private QCMCoordinateInfos coordinate;
    private QCMEulerAngInfos eulerAngInfos;
    private QCMCorrectArray correctArray;

    private int[] buf;
    /**
     * Also starts at -1; its accessors are package-private, so only classes in this package can
     * set it.
     */
    private int quicMoStructIndex = -1;
    private ArrayList<QCMCoordinateInfo> coordinateInfoList;
    public long decode;
    public long detect;

    /**
     * These coordinates stay 0 until setReversePosition copies the world position into them.
     */
    public float x;
    public float y;
    public float z;
    private QCMCoordinateInfo reversePosition;
    /**
     * Written both by setReversePosition and by setPositioningAreaValid, so whichever runs last
     * decides the value.
     */
    private boolean isPositioningAreaValid =false;
    private float positioningAreaConfidence;

    private QCMEulerAngInfos getEulerAngInfos() {
        return eulerAngInfos;
    }
    private void setEulerAngInfos(QCMEulerAngInfos eulerAngInfos) {
        this.eulerAngInfos = eulerAngInfos;
    }

    private QCMCoordinateInfos getQuicmoPosition() {
        return coordinate;
    }
    private void setQuicmoPosition(QCMCoordinateInfos coordinate) {
        this.coordinate = coordinate;
    }

    private float getDistance() {
        return distance;
    }
    private void setDistance(float distance) {
        this.distance = distance;
    }

    private float getConfidence() {
        return confidence;
    }
    private void setConfidence(float confidence) {
        this.confidence = confidence;
    }

    private QCMCorrectArray getCorrectArray() {
        return correctArray;
    }
    private void setCorrectArray(QCMCorrectArray correctArray) {
        this.correctArray = correctArray;
    }

    private float getPositioningAreaConfidence() {
        return positioningAreaConfidence;
    }
    private void setPositioningAreaConfidence(float positioningAreaConfidence) {
        this.positioningAreaConfidence = positioningAreaConfidence;
    }

    public QCMCoordinateInfo getReversePosition() {
        return reversePosition;
    }
    /**
     * reverse must not be null and must return a world position, because both are dereferenced
     * without a check. Calling this overwrites x, y, z, the area flag and the area confidence
     * together.
     */
    public void setReversePosition(QCMCoordinateInfo reverse) {
        this.reversePosition = reverse;
        QCMRelativeCoordinates positionInWorld = reverse.getPositionInWorld();
        x = positionInWorld.x;
        y = positionInWorld.y;
        z = positionInWorld.z;
        isPositioningAreaValid = positionInWorld.isPositioningAreaValid;
        positioningAreaConfidence = positionInWorld.confidenceLevel;
    }

    /**
     * Returns null when no reverse position has been stored; otherwise returns the translation
     * held by that coordinate info.
     */
    public QCMVector3 getTranslationVector(){
        QCMCoordinateInfo coordinateInfo=getReversePosition();
        if (coordinateInfo!=null){
            return coordinateInfo.getTranslationVector();
        }
        return null;
    }

    /**
     * Same null rule as getTranslationVector, but returns the rotation vector.
     */
    public QCMVector3 getRotationVector(){
        QCMCoordinateInfo coordinateInfo=getReversePosition();
        if (coordinateInfo!=null){
            return coordinateInfo.getRotationVector();
        }
        return null;
    }

    public int getHeight() {
        return Height;
    }

    protected void setHeight(int height) {
        Height = height;
    }

    public int getBackgroundWidth() {
        return backgroundWidth;
    }

    protected void setBackgroundWidth(int backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
    }

    public int getBackgroundHeight() {
        return backgroundHeight;
    }

    protected void setBackgroundHeight(int backgroundHeight) {
        this.backgroundHeight = backgroundHeight;
    }

    /**
     * Marked deprecated, yet still returns the value stored by setQcmPosX.
     */
    @Deprecated
    public float getQcmPosX() {
        return qcmPosX;
    }

    @Deprecated
    public float getQcmPosY() {
        return qcmPosY;
    }


    /**
     * Protected, so outside code can read the position but cannot change it unless it subclasses
     * this class.
     */
    protected void setQcmPosX(float qcmPosX) {
        this.qcmPosX = qcmPosX;
    }

    protected void setQcmPosY(float qcmPosY) {
        this.qcmPosY = qcmPosY;
    }


    public long getQuicmo() {
        return quicmo;
    }

    protected void setQuicmo(long quicmo) {
        this.quicmo = quicmo;
    }


    public int getWidth() {
        return Width;
    }

    protected void setWidth(int width) {
        Width = width;
    }

    public int getInnerIndex() {
        return innerIndex;
    }

    protected void setInnerIndex(int innerIndex) {
        this.innerIndex = innerIndex;
    }

    protected boolean isQuicmoValid() {
        return quicMoValid;
    }

    protected void setQuicmoValid(boolean valid) {
        this.quicMoValid = valid;
    }

    /**
     * Prints only the position, size, identifier, distance, confidence and background fields;
     * indices, buffer, validity and pose are left out of log output.
     */
    @Override
    public String toString() {
        return "BaseQuicmoInfo{" +
                "qcmPosX=" + qcmPosX +
                ", qcmPosY=" + qcmPosY +
                ", Width=" + Width +
                ", Height=" + Height +
                ", quicmo=" + quicmo +
                ", distance=" + distance +
                ", confidence=" + confidence +
                ", backgroundWidth=" + backgroundWidth +
                ", backgroundHeight=" + backgroundHeight +
                '}';
    }

    /**
     * Returns the stored array itself, so changes made by the caller show up in this object.
     */
    public int[] getBuf() {
        return buf;
    }

    /**
     * Keeps the reference it is given without copying, so the caller and this object share the
     * array afterwards.
     */
    public void setBuf(int[]buf) {
        this.buf = buf;
    }

    int getQuicmoStructindex() {
        return quicMoStructIndex;
    }

    /**
     * Package-private, so only code in this package can assign the struct index.
     */
    void setQuicmoStructindex(int index) {
        this.quicMoStructIndex = index;
    }

    public boolean isPositioningAreaValid(){
        return  isPositioningAreaValid;
    }

    public void setPositioningAreaValid(boolean valid){
        this.isPositioningAreaValid = valid;
    }


    /**
     * Returns the stored list itself and may be null; only code in this package can replace it.
     */
    public ArrayList<QCMCoordinateInfo> getCoordinateInfoList() {
        return coordinateInfoList;
    }

    void setCoordinateInfoList(ArrayList<QCMCoordinateInfo> coordinateInfoList) {
        this.coordinateInfoList = coordinateInfoList;
    }

}
