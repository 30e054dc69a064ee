// Stand-in for the main API host's event list (api/activities), seeded from events.json with dates counted from today.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;

public class EventsApi {
    private final ImagesApi images;
    /** The seed events: image names, and start and end as days from today. */
    public final JsonArray events;

    public EventsApi(MainApiServer server) throws IOException {
        images = server.images;
        events = StubHttp.readData("events.json").getAsJsonObject().getAsJsonArray("activities");
        server.http.route("GET", "api/activities", req -> StubHttp.Reply.ok(activities()));
    }

    /** {activities:[...]} in the app's Activity shape: dates as yyyy-MM-dd, image URLs on this host. */
    private JsonObject activities() {
        JsonArray list = new JsonArray();
        for (JsonElement e : events) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject a = new JsonObject();
            for (String key : new String[]{"title", "content", "company", "fb_url", "ig_url", "line_url", "share_type", "share_link"}) {
                a.add(key, seed.get(key));
            }
            a.addProperty("start_time", day(seed, "starts_in_days"));
            a.addProperty("end_time", day(seed, "ends_in_days"));
            a.add("photo", photo(seed, "photo"));
            a.add("activity_map", photo(seed, "map"));
            a.addProperty("share_img", images.url(AccountsApi.str(seed, "share_img")));
            JsonArray tour = new JsonArray();
            for (JsonElement d : seed.getAsJsonArray("ar_description")) {
                JsonObject page = d.getAsJsonObject().deepCopy();
                page.add("photo", photo(page, "photo"));
                tour.add(page);
            }
            a.add("ar_description", tour);
            list.add(a);
        }
        JsonObject body = new JsonObject();
        body.add("activities", list);
        return body;
    }

    static String day(JsonObject seed, String key) {
        return LocalDate.now().plusDays(seed.get(key).getAsLong()).toString();
    }

    private JsonObject photo(JsonObject seed, String key) {
        JsonObject photo = new JsonObject();
        photo.addProperty("url", images.url(AccountsApi.str(seed, key)));
        return photo;
    }
}
