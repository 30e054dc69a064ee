// Starts the stand-in servers on loopback once per JVM and points the app's settings at them.
package stub.server;

import java.io.IOException;

public final class StubServers {
    public static MainApiServer main;

    private StubServers() {
    }

    public static synchronized void start() throws IOException {
        if (main != null) {
            return;
        }
        main = new MainApiServer();
        System.setProperty("fenretor.api.url", main.url());
    }
}
