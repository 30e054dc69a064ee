/*
 * Wraps a detection result from the native layer. The one-argument constructor copies the base
 * values, and the two-argument one also records an output image size and turns the icon position
 * into fractions of that image. The setters for these extra values are private, so only the
 * constructors fill them.
 */
package com.calmerel.lightidlib.engine;

import android.util.Size;

import com.calmerel.lightidlib.jni.BaseQuicmoInfo;

public class QuicmoInfo extends BaseQuicmoInfo {

    /**
     * Copied directly from the base object's public x, y and z.
     */
    public float x, y, z;
    private Size mOutPutImgSize;
    private QCMVector3 mTranslationInfos;
    private QCMVector3 mRotaionInfos;

    /**
     * Stay 0 unless the two-argument constructor computed them.
     */
    private float xPercent, yPercent;

    public QuicmoInfo() {
    }

    private void setIconPosInCameraFrameX(float x) {
        this.xPercent = x;
    }

    private void setIconPosInCameraFrameY(float y) {
        this.yPercent = y;
    }

    private void setOutPutImgSize(Size size) {
        mOutPutImgSize = size;
    }

    /**
     * 获取x轴百分比
     */
    public float getIconPosInCameraFrameX() {
        return xPercent;
    }


    /**
     * 获取y轴百分比
     */
    public float getIconPosInCameraFrameY() {
        return yPercent;
    }



    /**
     * 建议使用getIconPosInCameraFrameX 或 getIconPosInCameraFrameY 获取百分比
     */
    @Deprecated
    public Size getOutPutImgSize() {
        return mOutPutImgSize;
    }

    public QCMVector3 getRotaionInfos() {
        return mRotaionInfos;
    }

    public QCMVector3 getTranslationInfos() {
        return mTranslationInfos;
    }

    /**
     * Runs the copy constructor first, then stores the size and converts the position; size must
     * not be null. For y, qcmPosY 320 with width 1280 gives 320 * 2 / 1280 = 0.5. x is qcmPosX
     * divided by the height.
     */
    public QuicmoInfo(BaseQuicmoInfo info, Size size) {
        this(info);
        setOutPutImgSize(size);
        // x 按输出图高度、y 按输出图宽度的一半换算为百分比
        setIconPosInCameraFrameX(info.getQcmPosX() / size.getHeight());
        setIconPosInCameraFrameY(info.getQcmPosY() * 2.0F / size.getWidth());
    }

    /**
     * Takes over every base value, including the vectors returned by its getters and the decode
     * and detect fields. The output size remains null here.
     */
    public QuicmoInfo(BaseQuicmoInfo info) {
        x = info.x;
        y = info.y;
        z = info.z;
        mTranslationInfos = info.getTranslationVector();
        mRotaionInfos = info.getRotationVector();

        setQcmPosX(info.getQcmPosX());
        setQcmPosY(info.getQcmPosY());
        setWidth(info.getWidth());
        setHeight(info.getHeight());
        setBackgroundWidth(info.getBackgroundWidth());
        setBackgroundHeight(info.getBackgroundHeight());
        setInnerIndex(info.getInnerIndex());
        setQuicmo(info.getQuicmo());
        setPositioningAreaValid(info.isPositioningAreaValid());
        decode = info.decode;
        detect = info.detect;
        setBuf(info.getBuf());
    }

}
