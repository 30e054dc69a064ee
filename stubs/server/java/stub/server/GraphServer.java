// Stand-in for the social network's login dialog and Graph API host: accounts, access tokens and user fields, over HTTPS on loopback.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class GraphServer {
    public final StubHttp http;
    /** Accounts by user id, seeded from graph.json. */
    public final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    /** Live access tokens and the user id they belong to. */
    public final Map<String, String> tokens = new LinkedHashMap<>();

    public GraphServer() throws IOException, GeneralSecurityException {
        for (JsonElement e : StubHttp.readData("graph.json").getAsJsonObject().getAsJsonArray("accounts")) {
            accounts.put(e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject());
        }
        http = new StubHttp("127.0.0.1", 0, LightIdServer.sslContext());
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(LightIdServer.keyStore());
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, tmf.getTrustManagers(), null);
        PlatformHttps.install(client.getSocketFactory());
        // The JVM's TLS classes initialise once: here, before the Android host puts its own TLS provider first.
        ((HttpURLConnection) new URL(http.url()).openConnection()).getResponseCode();
        http.route("GET", "v[0-9.]+/+([^/]+)/?", this::node);
    }

    /** What the SDK's domain setting takes: "graph." + domain names this server (as user info before the address). */
    public String domain() {
        return "stand-in@127.0.0.1:" + http.url().split(":")[2].replace("/", "");
    }

    /**
     * The login dialog: the user signs in as userId on the page at dialogUrl, which redirects to the dialog's
     * redirect_uri with a new access token for the scopes asked, and the user id in a signed request.
     */
    public synchronized String signIn(String dialogUrl, String userId) {
        Map<String, String> q = query(URI.create(dialogUrl).getRawQuery());
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        String payload = "{\"user_id\":\"" + userId + "\",\"algorithm\":\"HMAC-SHA256\"}";
        // The signed request here is "sig." plus the payload in plain Base64. The Graph API's
        // first part is instead an HMAC-SHA256 signature of the payload, and both of its parts are
        // base64url-encoded, so nothing in this stub can check the signature.
        String signed = "sig." + Base64.getEncoder().encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        return q.get("redirect_uri") + "#access_token=" + enc(token) + "&expires_in=5183999&signed_request=" + enc(signed)
                + "&granted_scopes=" + enc(q.get("scope")) + "&graph_domain=facebook&state=" + enc(q.get("state"));
    }

    /** GET {version}/{id}: the fields asked of the token's own user. */
    private synchronized StubHttp.Reply node(StubHttp.Request req) {
        Map<String, String> q = query(req.exchange.getRequestURI().getRawQuery());
        String userId = tokens.get(q.get("access_token"));
        if (userId == null) {
            return graphError(190, "Invalid OAuth access token.");
        }
        String id = req.path.group(1);
        if (!id.equals(userId) && !id.equals("me")) {
            return graphError(803, "Some of the aliases you requested do not exist: " + id);
        }
        JsonObject account = accounts.get(userId);
        JsonObject body = new JsonObject();
        for (String field : q.getOrDefault("fields", "id").split(",")) {
            if (account.has(field.trim())) {
                body.add(field.trim(), account.get(field.trim()));
            }
        }
        return StubHttp.Reply.ok(body);
    }

    private static StubHttp.Reply graphError(int code, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("type", "OAuthException");
        error.addProperty("code", code);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return StubHttp.Reply.json(400, body);
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                q.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
