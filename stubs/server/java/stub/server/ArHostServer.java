// Stand-in for the app's AR host (ApiConfig.BASE_URL_AR): the AR content (objects and lights) of the facade a light belongs to.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class ArHostServer {
    public final StubHttp http;
    private final JsonArray facades;
    /** The bonus vouchers shown once the boss is beaten. */
    private final JsonObject bossVouchers;

    public ArHostServer() throws IOException {
        JsonObject data = StubHttp.readData("facades.json").getAsJsonObject();
        facades = data.getAsJsonArray("facades");
        bossVouchers = data.getAsJsonObject("boss_vouchers");
        http = new StubHttp();
        http.route("GET", "facades/vogue/(\\d+)", req -> StubHttp.Reply.ok(linked(facadeOf(Long.parseLong(req.path.group(1))))));
        http.route("GET", "facades/boss_vouchers", req -> StubHttp.Reply.ok(linked(bossVouchers)));
        http.route("GET", "media/([\\w-]+)\\.png", req -> new StubHttp.Reply(200, ImagesApi.png(req.path.group(1)), "image/png"));
        http.route("GET", "media/([\\w-]+)\\.mp4", req -> new StubHttp.Reply(200, opaque(req.path.group(1)), "video/mp4"));
        http.route("GET", "models/([\\w-]+)\\.glb", req -> new StubHttp.Reply(200, opaque(req.path.group(1)), "model/gltf-binary"));
    }

    public String url() {
        return http.url();
    }

    /** The data with its "{ar}/" links pointing at this server. */
    JsonElement linked(JsonElement data) {
        return new JsonParser().parse(StubHttp.GSON.toJson(data).replace("{ar}/", url()));
    }

    /** Media and model files are opaque here (nothing decodes them): 4 KB named by the file. */
    static byte[] opaque(String name) {
        byte[] bytes = new byte[4096];
        byte[] seed = name.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) bytes[i] = seed[i % seed.length];
        return bytes;
    }

    /** The facade holding the light; a light no facade holds gets an empty one. */
    JsonObject facadeOf(long lid) {
        for (JsonElement facade : facades) {
            for (JsonElement light : facade.getAsJsonObject().getAsJsonArray("lights")) {
                if (light.getAsJsonObject().get("id").getAsLong() == lid) {
                    return facade.getAsJsonObject();
                }
            }
        }
        JsonObject none = new JsonObject();
        none.addProperty("id", "vogue");
        none.add("ar_objects", new JsonArray());
        none.add("lights", new JsonArray());
        return none;
    }
}
