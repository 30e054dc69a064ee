package io.lanritia.detect;

/**
 * Read-only view shared by DecodeRet and its Builder, so code can read either without building
 * first.
 */
public interface DecodeRetOrBuilder extends
        // @@protoc_insertion_point(interface_extends:DecodeRet)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * optional int64 lid = 1;
     */
    long getLid();

    /**
     * optional int32 decodeindex = 2;
     */
    int getDecodeindex();

    /**
     * .LightStructIndex lightstructindex = 3;
     */
    boolean hasLightstructindex();

    /**
     * .LightStructIndex lightstructindex = 3;
     */
    LightStructIndex getLightstructindex();

    /**
     * .CorrectArray correctarray = 4;
     */
    boolean hasCorrectarray();

    /**
     * .CorrectArray correctarray = 4;
     */
    CorrectArray getCorrectarray();

    /**
     * .Coordinate coordinate = 5;
     */
    boolean hasCoordinate();

    /**
     * .Coordinate coordinate = 5;
     */
    Coordinate getCoordinate();

    /**
     * .YawAngle positionangle = 6;
     */
    boolean hasPositionangle();

    /**
     * .YawAngle positionangle = 6;
     */
    YawAngle getPositionangle();
}
