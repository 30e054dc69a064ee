package com.calmerel.lightidlib.configuration;

/**
 * Server settings; each can be overridden with a JVM system property.
 */
public final class SdkConfig {
    /**
     * Default Retrofit base and base of the LID list ("/quicmo/" is appended to it).
     */
    public static String baseUrl = System.getProperty("lightid.base.url", "https://lid.example");
    /**
     * Asset name of the CA certificate trusted by the gRPC channel.
     */
    public static String certFile = System.getProperty("lightid.cert.file", "lightid_ca.crt");
    /**
     * Port of the gRPC decode service on the server returned by the DNS service.
     */
    public static int grpcPort = Integer.parseInt(System.getProperty("lightid.grpc.port", "50051"));

    /**
     * Properties are read once at class load; a non-numeric lightid.grpc.port makes class
     * initialisation fail.
     */
    private SdkConfig() {
    }
}
