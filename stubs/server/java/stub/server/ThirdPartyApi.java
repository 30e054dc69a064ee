// Stand-in for the main API host's third-party login (api/third_login): finds or makes the account by provider id.
package stub.server;

import com.google.gson.JsonObject;

public class ThirdPartyApi {
    private final MainApiServer server;

    public ThirdPartyApi(MainApiServer server) {
        this.server = server;
        server.http.route("POST", "api/third_login", this::login);
    }

    /** Type 1 carries fb_uid, type 3 google_uid; an e-mail held by another account of that provider is refused. */
    private StubHttp.Reply login(StubHttp.Request req) {
        JsonObject u = req.json().getAsJsonObject("user");
        int type = u.get("type").getAsInt();
        String uid = AccountsApi.str(u, type == 1 ? "fb_uid" : type == 3 ? "google_uid" : "none");
        String email = AccountsApi.str(u, "email");
        if (uid == null || uid.isEmpty()) {
            return StubHttp.Reply.error(422, "invalid", "a provider id is required");
        }
        MainApiServer.User user = null;
        for (MainApiServer.User each : server.usersByEmail.values()) {
            if (uid.equals(type == 1 ? each.fbUid : each.googleUid)) {
                user = each;
            }
        }
        if (user == null) {
            user = server.usersByEmail.get(email);
            if (user == null) {
                user = server.addUser(AccountsApi.str(u, "name"), email, null, null);
            } else if ((type == 1 ? user.fbUid : user.googleUid) != null) {
                return StubHttp.Reply.error(422, "email_taken", "Email has already been taken");
            }
            if (type == 1) {
                user.fbUid = uid;
            } else {
                user.googleUid = uid;
            }
        }
        return server.accounts.loginReply(user);
    }
}
