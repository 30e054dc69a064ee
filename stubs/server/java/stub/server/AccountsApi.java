// Stand-in for the main API host's account endpoints: sign-up, login, profile, password reset by e-mailed code,
// privacy, the account tab's edits and log-out, FAQ, learn-more links and feedback.
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AccountsApi {
    private final MainApiServer server;
    private final JsonObject data;
    private final Random random = new Random();
    /** The six-digit codes api/password/forgot has "mailed", by e-mail. */
    public final Map<String, Integer> resetCodes = new LinkedHashMap<>();
    /** Feedback received, as "e-mail: text". */
    public final List<String> feedback = new ArrayList<>();

    public AccountsApi(MainApiServer server) throws IOException {
        this.server = server;
        // Accounts, tokens, reset codes and feedback live only in this object's memory, so each
        // new server starts again from the users in accounts.json.
        data = StubHttp.readData("accounts.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            server.addUser(str(u, "name"), str(u, "email"), str(u, "phone"), str(u, "password"));
        }
        StubHttp http = server.http;
        http.route("POST", "api/sign_up", this::signUp);
        http.route("POST", "api/login", this::login);
        http.route("POST", "api/user_profile", this::profile);
        http.route("POST", "api/password/forgot", this::forgot);
        http.route("POST", "api/password/valid", this::valid);
        http.route("POST", "api/password/reset", this::reset);
        // Privacy announcements, FAQs and the learn-more links are fixed content read once from
        // accounts.json; nothing here changes them.
        http.route("GET", "api/privacy_announcements", req -> StubHttp.Reply.ok(field("privacy_announcements")));
        http.route("PATCH", "api/edit_user", this::editUser);
        http.route("PATCH", "api/edit_user_password", this::editPassword);
        http.route("POST", "api/logout", this::logout);
        http.route("GET", "api/faqs", req -> StubHttp.Reply.ok(field("faqs")));
        http.route("GET", "api/learn_more_(fb|ig)_url", req -> StubHttp.Reply.ok(data.get("learn_more")));
        http.route("POST", "api/feedback", this::feedback);
    }

    /** The code last issued for this e-mail, or null. */
    public Integer resetCode(String email) {
        return resetCodes.get(email);
    }

    private StubHttp.Reply signUp(StubHttp.Request req) {
        JsonObject u = req.json().getAsJsonObject("user");
        String email = str(u, "email");
        if (email == null || email.isEmpty() || str(u, "password") == null) {
            return StubHttp.Reply.error(422, "invalid", "email and password are required");
        }
        if (server.usersByEmail.containsKey(email)) {
            return StubHttp.Reply.error(422, "email_taken", "Email has already been taken");
        }
        return loginReply(server.addUser(str(u, "name"), email, str(u, "phone"), str(u, "password")));
    }

    private StubHttp.Reply login(StubHttp.Request req) {
        JsonObject u = req.json().getAsJsonObject("user");
        MainApiServer.User user = server.usersByEmail.get(str(u, "email"));
        if (user == null || !user.password.equals(str(u, "password"))) {
            return StubHttp.Reply.error(401, "unauthorized", "Invalid email or password");
        }
        return loginReply(user);
    }

    /** LoginResponse: a new token that expires in 30 days (exp in epoch seconds). */
    StubHttp.Reply loginReply(MainApiServer.User user) {
        JsonObject body = new JsonObject();
        body.addProperty("token", server.issueToken(user));
        body.addProperty("exp", String.valueOf(System.currentTimeMillis() / 1000 + 30 * 24 * 3600));
        body.addProperty("email", user.email);
        body.addProperty("user_id", user.id);
        return StubHttp.Reply.ok(body);
    }

    private StubHttp.Reply profile(StubHttp.Request req) {
        MainApiServer.User user = server.userOf(req);
        if (user == null) {
            return StubHttp.Reply.error(401, "unauthorized", "Invalid token");
        }
        JsonObject body = new JsonObject();
        body.addProperty("name", user.name);
        body.addProperty("email", user.email);
        body.addProperty("phone", user.phone);
        return StubHttp.Reply.ok(body);
    }

    private StubHttp.Reply forgot(StubHttp.Request req) {
        String email = str(req.json(), "email");
        if (!server.usersByEmail.containsKey(email)) {
            return StubHttp.Reply.error(404, "not_found", "Email not found");
        }
        // No e-mail is sent in this stub; the code is only kept in resetCodes, where a test reads
        // it through resetCode.
        resetCodes.put(email, 100000 + random.nextInt(900000));
        return status("success", null, null);
    }

    private StubHttp.Reply valid(StubHttp.Request req) {
        JsonObject body = req.json();
        Integer code = resetCodes.get(str(body, "email"));
        JsonElement typed = body.get("password_auth_number");
        if (code != null && typed != null && code == typed.getAsInt()) {
            return status(true, null, null);
        }
        return status(false, "invalid_code", "Verification code is wrong");
    }

    private StubHttp.Reply reset(StubHttp.Request req) {
        JsonObject body = req.json();
        String password = str(body, "password");
        JsonElement typed = body.get("auth_number");
        for (Map.Entry<String, Integer> e : resetCodes.entrySet()) {
            if (typed != null && e.getValue() == typed.getAsInt() && password != null && !password.isEmpty()) {
                server.usersByEmail.get(e.getKey()).password = password;
                resetCodes.remove(e.getKey());
                return status("success", null, null);
            }
        }
        return StubHttp.Reply.error(422, "invalid_code", "Verification code is wrong");
    }

    /** Changes the name, e-mail or phone the body carries; a new e-mail must be free. */
    private StubHttp.Reply editUser(StubHttp.Request req) {
        MainApiServer.User user = server.userOf(req);
        if (user == null) {
            return StubHttp.Reply.error(401, "unauthorized", "Invalid token");
        }
        JsonObject u = req.json().getAsJsonObject("user");
        String email = str(u, "email");
        if (email != null && !email.equals(user.email)) {
            if (server.usersByEmail.containsKey(email)) {
                return StubHttp.Reply.error(422, "email_taken", "Email has already been taken");
            }
            server.usersByEmail.remove(user.email);
            server.tokens.replaceAll((token, owner) -> owner.equals(user.email) ? email : owner);
            user.email = email;
            server.usersByEmail.put(email, user);
        }
        if (u.has("name")) {
            user.name = str(u, "name");
        }
        if (u.has("phone")) {
            user.phone = str(u, "phone");
        }
        return status("success", null, null);
    }

    /** Sets the new password if the old one is right and the two new ones agree (a refusal still answers 200). */
    private StubHttp.Reply editPassword(StubHttp.Request req) {
        MainApiServer.User user = server.userOf(req);
        if (user == null) {
            return StubHttp.Reply.error(401, "unauthorized", "Invalid token");
        }
        JsonObject u = req.json().getAsJsonObject("user");
        String newPassword = str(u, "new_password");
        if (!user.password.equals(str(u, "password"))) {
            return status("failure", "wrong_password", "Current password is wrong");
        }
        if (newPassword == null || newPassword.isEmpty() || !newPassword.equals(str(u, "new_password_confirmation"))) {
            return status("failure", "invalid_password", "New passwords do not match");
        }
        user.password = newPassword;
        return status("success", null, null);
    }

    private StubHttp.Reply logout(StubHttp.Request req) {
        if (server.tokens.remove(String.valueOf(req.header("Authorization"))) == null) {
            return StubHttp.Reply.error(401, "unauthorized", "Invalid token");
        }
        return status("success", null, null);
    }

    /** Keeps the text; the reply has ExchangeCouponResponse's shape {message, errors, errors_message}. */
    private StubHttp.Reply feedback(StubHttp.Request req) {
        MainApiServer.User user = server.userOf(req);
        if (user == null) {
            return StubHttp.Reply.error(401, "unauthorized", "Invalid token");
        }
        String content = str(req.json(), "content");
        if (content == null || content.trim().isEmpty()) {
            return StubHttp.Reply.error(422, "invalid", "content is required");
        }
        // The feedback is only appended to this in-memory list for a test to read; nothing else
        // receives it.
        feedback.add(user.email + ": " + content);
        JsonObject body = new JsonObject();
        body.addProperty("message", "success");
        body.addProperty("errors", (String) null);
        body.addProperty("errors_message", (String) null);
        return StubHttp.Reply.ok(body);
    }

    /** {status, errors, errors_message}, the shape of CommonResponse and its kin. */
    static StubHttp.Reply status(Object status, String errors, String message) {
        JsonObject body = new JsonObject();
        body.add("status", StubHttp.GSON.toJsonTree(status));
        body.addProperty("errors", errors);
        body.addProperty("errors_message", message);
        return StubHttp.Reply.ok(body);
    }

    /** A one-key object holding the data file's entry of that name. */
    private JsonObject field(String name) {
        JsonObject body = new JsonObject();
        body.add(name, data.get(name));
        return body;
    }

    static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
