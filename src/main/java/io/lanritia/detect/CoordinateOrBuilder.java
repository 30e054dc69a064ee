package io.lanritia.detect;

/**
 * Read-only view shared by Coordinate and its Builder.
 */
public interface CoordinateOrBuilder extends
        // @@protoc_insertion_point(interface_extends:Coordinate)
        com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <code>double latitude = 1;</code>
     */
    double getLatitude();

    /**
     * <code>double longitude = 2;</code>
     */
    double getLongitude();

    /**
     * <code>double altitude = 3;</code>
     */
    double getAltitude();

    /**
     * <code>double height = 4;</code>
     */
    double getHeight();
}
