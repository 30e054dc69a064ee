// Stand-in plumbing for the hosts the app talks to: a small JSON server on loopback (the JDK's own HTTP server).
package stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;

public class StubHttp {
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** One request: its path groups, headers and JSON body. */
    public static class Request {
        public final HttpExchange exchange;
        public final Matcher path;
        public final byte[] bytes;

        Request(HttpExchange exchange, Matcher path, byte[] bytes) {
            this.exchange = exchange;
            this.path = path;
            this.bytes = bytes;
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        public JsonObject json() {
            String text = new String(bytes, StandardCharsets.UTF_8).trim();
            return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
        }
    }

    /** A status with a JSON body, or with raw bytes of a content type. */
    public static class Reply {
        final int status;
        final byte[] body;
        final String type;
        /** Extra response headers. */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        public static Reply json(int status, Object body) {
            return new Reply(status, GSON.toJson(body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        public static Reply ok(Object body) {
            return json(200, body);
        }

        /** The error body the app parses: {errors, errors_message}. */
        public static Reply error(int status, String errors, String message) {
            JsonObject body = new JsonObject();
            body.addProperty("errors", errors);
            body.addProperty("errors_message", message);
            return json(status, body);
        }
    }

    public interface Handler {
        Reply handle(Request request) throws IOException;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, Pattern path, Handler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();

    public StubHttp() throws IOException {
        this(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    /** An HTTPS server on the given loopback address and port (0: any free one) with the key pair of ssl. */
    public StubHttp(String host, int port, SSLContext ssl) throws IOException {
        this(https(host, port, ssl));
    }

    private StubHttp(HttpServer server) {
        this.server = server;
        server.createContext("/", this::serve);
        server.start();
    }

    private static HttpServer https(String host, int port, SSLContext ssl) throws IOException {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(host, port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        return server;
    }

    /** Every request served, as "METHOD path body", for tests to see what reached the server. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

    /** The base URL, ending in '/'. */
    public String url() {
        return (server instanceof HttpsServer ? "https" : "http") + "://" + host() + ":" + server.getAddress().getPort() + "/";
    }

    /** The loopback address listened on. */
    public String host() {
        return server.getAddress().getHostString();
    }

    /** Adds a route; the path is a regular expression matched against the whole path after the first '/'. */
    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, Pattern.compile(path), handler));
    }

    public static JsonElement readData(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/data", name), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply = Reply.error(404, "not_found", "no such path");
        try {
            byte[] bytes = readAll(exchange.getRequestBody());
            String path = exchange.getRequestURI().getPath().substring(1);
            requests.add(exchange.getRequestMethod() + " " + path + " " + new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
            for (Route route : routes) {
                Matcher m = route.path.matcher(path);
                if (route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    synchronized (this) {
                        reply = route.handler.handle(new Request(exchange, m, bytes));
                    }
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.error(400, "bad_request", String.valueOf(e.getMessage()));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
