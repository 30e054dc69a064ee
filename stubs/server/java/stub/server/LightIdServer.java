// Stand-in for the light-ID SDK's REST hosts: the DNS service naming the active server, and the active server (log level, struct list, config files, log collection).
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class LightIdServer {
    /** The key pair both TLS servers present; the JVM trusts its certificate (surefire's argLine). */
    static final Path KEY_STORE = Paths.get("stubs/server/tls/lightid.p12");
    static final char[] KEY_PASS = "stubpass".toCharArray();

    /** Plain HTTP on any port: POST log/lid-dns-manager. */
    public final StubHttp dns;
    /**
     * HTTPS on port 443, since the SDK forms "https://" + activeServer + "/": on 127.0.0.1, or on the next free
     * loopback address up to 127.0.0.9 while another run holds it (the certificate names all nine).
     */
    public final StubHttp active;
    public final String activeServer;
    public volatile int logLevel;
    /** Bodies (JSON text) received on log/detect-collect/v1 and log/scan-collect/v1. */
    public final List<String> runLogs = Collections.synchronizedList(new ArrayList<>());
    public final List<String> scanLogs = Collections.synchronizedList(new ArrayList<>());
    /** One line a config file request: "type/name status". */
    public final List<String> fileReplies = Collections.synchronizedList(new ArrayList<>());

    public LightIdServer() throws IOException, GeneralSecurityException {
        JsonObject data = StubHttp.readData("lightid.json").getAsJsonObject();
        logLevel = data.get("logLevel").getAsInt();
        JsonArray structs = data.getAsJsonArray("structs");
        active = listen(sslContext(), 1);
        activeServer = active.host();
        dns = new StubHttp();
        dns.route("POST", "log/lid-dns-manager", req -> {
            JsonObject resData = new JsonObject();
            resData.addProperty("activeServer", activeServer);
            resData.addProperty("serverDesc", data.get("serverDesc").getAsString());
            JsonObject body = new JsonObject();
            body.add("resData", resData);
            return StubHttp.Reply.ok(body);
        });
        active.route("GET", "log/level", req -> {
            JsonObject body = message("0", "ok");
            body.addProperty("resData", String.valueOf(logLevel));
            return StubHttp.Reply.ok(body);
        });
        active.route("GET", "struct/list", req -> {
            JsonObject body = new JsonObject();
            body.addProperty("errcode", 0);
            body.addProperty("errmsg", "ok");
            body.add("data", structs);
            return StubHttp.Reply.ok(body);
        });
        active.route("GET", "sdk-file/([a-z]+)/([^/]+)", this::sdkFile);
        active.route("POST", "log/detect-collect/v1", req -> collect(runLogs, req));
        active.route("POST", "log/scan-collect/v1", req -> collect(scanLogs, req));
    }

    /** A config file as opaque bytes with its Last-Modified; 304 when unchanged since If-Modified-Since; 404 when unknown. */
    private StubHttp.Reply sdkFile(StubHttp.Request req) throws IOException {
        String name = req.path.group(1) + "/" + req.path.group(2);
        Path file = Paths.get("stubs/server/data/sdk-file", req.path.group(1), req.path.group(2));
        StubHttp.Reply reply;
        if (!Files.isRegularFile(file)) {
            reply = StubHttp.Reply.error(404, "not_found", "no config " + name);
        } else {
            long modified = Files.getLastModifiedTime(file).toMillis() / 1000;
            String since = req.header("If-Modified-Since");
            if (since != null && !since.isEmpty() && parseDate(since) >= modified) {
                reply = new StubHttp.Reply(304, new byte[0], "application/octet-stream");
            } else {
                reply = new StubHttp.Reply(200, Files.readAllBytes(file), "application/octet-stream");
            }
            reply.headers.put("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME.format(
                    Instant.ofEpochSecond(modified).atOffset(ZoneOffset.UTC)));
        }
        fileReplies.add(name + " " + reply.status);
        return reply;
    }

    private static long parseDate(String date) {
        try {
            return Instant.from(DateTimeFormatter.RFC_1123_DATE_TIME.parse(date)).getEpochSecond();
        } catch (RuntimeException e) {
            return Long.MIN_VALUE;
        }
    }

    private static StubHttp.Reply collect(List<String> store, StubHttp.Request req) {
        JsonObject body = req.json();
        store.add(body.toString());
        return StubHttp.Reply.ok(message("0", "received " + body.getAsJsonArray("logs").size() + " logs"));
    }

    private static JsonObject message(String code, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        return body;
    }

    static KeyStore keyStore() throws IOException, GeneralSecurityException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEY_STORE)) {
            store.load(in, KEY_PASS);
        }
        return store;
    }

    static KeyManagerFactory keyManagers() throws IOException, GeneralSecurityException {
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore(), KEY_PASS);
        return kmf;
    }

    private static StubHttp listen(SSLContext ssl, int address) throws IOException {
        try {
            return new StubHttp("127.0.0." + address, 443, ssl);
        } catch (BindException e) {
            if (address == 9) {
                throw e;
            }
            return listen(ssl, address + 1);
        }
    }

    static SSLContext sslContext() throws IOException, GeneralSecurityException {
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers().getKeyManagers(), null, null);
        return ssl;
    }
}
