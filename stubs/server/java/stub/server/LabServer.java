// Stand-in for the lab host (sceneform_utils.net.ApiConfig.BASE_URL): records the devices reported as not adapted.
package stub.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LabServer {
    public final StubHttp http;
    /** The adaptation records received (JSON text), each with its id and creation time added. */
    public final List<String> adaptations = Collections.synchronizedList(new ArrayList<>());

    public LabServer() throws IOException {
        http = new StubHttp();
        http.route("POST", "adaptations", req -> {
            JsonObject record = req.json().getAsJsonObject("adaptation").deepCopy();
            record.addProperty("id", adaptations.size() + 1);
            String now = Instant.now().toString();
            record.addProperty("created_at", now);
            record.addProperty("updated_at", now);
            adaptations.add(record.toString());
            JsonObject reply = record.deepCopy();
            reply.addProperty("message", "recorded");
            return StubHttp.Reply.json(201, reply);
        });
    }

    public String url() {
        return http.url();
    }
}
