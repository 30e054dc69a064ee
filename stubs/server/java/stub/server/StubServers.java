// Starts the stand-in servers on loopback once per JVM and points the app's settings at them.
package stub.server;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class StubServers {
    public static MainApiServer main;
    public static LightIdServer lightId;
    public static DecodeServer decode;
    public static ArHostServer arHost;
    public static LabServer lab;
    public static GraphServer graph;

    private StubServers() {
    }

    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (main != null) {
            return;
        }
        main = new MainApiServer();
        System.setProperty("fenretor.api.url", main.url());
        lightId = new LightIdServer();
        decode = new DecodeServer(lightId.activeServer);
        arHost = new ArHostServer();
        lab = new LabServer();
        graph = new GraphServer();
        System.setProperty("lightid.dns.hosts", lightId.dns.url());
        System.setProperty("lightid.base.url", "https://" + lightId.activeServer);
        System.setProperty("lightid.grpc.port", String.valueOf(decode.port()));
        System.setProperty("fenretor.ar.url", arHost.url());
        System.setProperty("sceneform.lab.url", lab.url());
    }
}
