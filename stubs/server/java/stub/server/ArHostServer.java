// Stand-in for the app's AR host (ApiConfig.BASE_URL_AR): the AR content (objects and lights) of the facade a light belongs to.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

public class ArHostServer {
    public final StubHttp http;
    private final JsonArray facades;

    public ArHostServer() throws IOException {
        facades = StubHttp.readData("facades.json").getAsJsonObject().getAsJsonArray("facades");
        http = new StubHttp();
        http.route("GET", "facades/vogue/(\\d+)", req -> StubHttp.Reply.ok(facadeOf(Long.parseLong(req.path.group(1)))));
    }

    public String url() {
        return http.url();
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
