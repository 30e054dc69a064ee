package com.calmerel.lightidlib.configuration;

/**
 * Base URL of the DNS service that names the active server; it must end with '/'.
 */
public final class DnsConfig {
    /**
     * Read once at class load; the field can still be reassigned later.
     */
    public static String hosts = System.getProperty("lightid.dns.hosts", "https://dns.example/");

    private DnsConfig() {
    }
}
