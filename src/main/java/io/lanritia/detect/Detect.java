/*
 * Provides an extension-registration hook whose body adds nothing to the registry.
 */
package io.lanritia.detect;

public final class Detect {
    private Detect() {
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }
}
