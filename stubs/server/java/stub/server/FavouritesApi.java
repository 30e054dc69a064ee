// Stand-in for the main API host's favourites and vouchers: per-account collections and coupons, seeded from favourites.json.
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

public class FavouritesApi {
    /** One account's collections ({favorite_id, favorite_content}) and coupons (the app's CouponResponse), in reply shape. */
    private static class Account {
        final JsonArray favorites = new JsonArray();
        final JsonArray vouchers = new JsonArray();
    }

    private final MainApiServer server;
    /** What an AR object adds: its favourite content and/or its voucher, by ar_object_id. */
    private final Map<Integer, JsonObject> objects = new LinkedHashMap<>();
    private final JsonObject seeds;
    /**
     * Accounts live only in memory here, built on first use from favourites.json, so every new
     * server starts them over from the seed.
     */
    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    private int nextId = 1;

    public FavouritesApi(MainApiServer server) throws IOException {
        this.server = server;
        JsonObject data = StubHttp.readData("favourites.json").getAsJsonObject();
        for (JsonElement e : data.getAsJsonArray("ar_objects")) {
            objects.put(e.getAsJsonObject().get("ar_object_id").getAsInt(), e.getAsJsonObject());
        }
        seeds = data.getAsJsonObject("accounts");
        StubHttp http = server.http;
        http.route("POST", "user_vouchers", req -> withAccount(req, (user, a) -> StubHttp.Reply.ok(a.vouchers)));
        http.route("POST", "user_favorites", req -> withAccount(req, (user, a) -> {
            JsonObject body = new JsonObject();
            body.add("favorites", a.favorites);
            return StubHttp.Reply.ok(body);
        }));
        http.route("POST", "favorites", req -> withAccount(req, (user, a) -> favorite(a, req.json().get("ar_object_id").getAsInt())));
        http.route("PATCH", "collect_voucher", req -> withAccount(req, (user, a) -> collect(user, a, req.json().get("ar_object_id").getAsInt())));
        http.route("PATCH", "exchange_voucher", req -> withAccount(req, (user, a) -> exchange(a, req.json().get("voucher_id").getAsInt())));
        http.route("DELETE", "delete_favorite/(\\d+)", req -> withAccount(req, (user, a) -> delete(a, Integer.parseInt(req.path.group(1)))));
    }

    /** The account of this user, made on first use from the seed for its e-mail (empty without one). */
    private Account account(MainApiServer.User user) {
        return accounts.computeIfAbsent(user.id, id -> {
            Account a = new Account();
            JsonObject seed = seeds.getAsJsonObject(user.email);
            if (seed != null) {
                for (JsonElement e : seed.getAsJsonArray("favorites")) {
                    favorite(a, e.getAsInt());
                }
                for (JsonElement e : seed.getAsJsonArray("vouchers")) {
                    collect(user, a, e.getAsJsonObject().get("ar_object_id").getAsInt());
                    JsonElement used = e.getAsJsonObject().get("used");
                    if (used != null && used.getAsBoolean()) {
                        markUsed(a.vouchers.get(a.vouchers.size() - 1).getAsJsonObject());
                    }
                }
            }
            return a;
        });
    }

    private interface Handler {
        StubHttp.Reply handle(MainApiServer.User user, Account account);
    }

    private StubHttp.Reply withAccount(StubHttp.Request req, Handler handler) {
        MainApiServer.User user = server.userOf(req);
        return user == null ? StubHttp.Reply.error(401, "unauthorized", "Invalid or expired token") : handler.handle(user, account(user));
    }

    private StubHttp.Reply favorite(Account a, int arObjectId) {
        JsonObject object = objects.get(arObjectId);
        if (object == null || !object.has("favorite_content")) {
            return StubHttp.Reply.error(404, "not_found", "No such AR object");
        }
        JsonObject seed = object.getAsJsonObject("favorite_content");
        for (JsonElement e : a.favorites) {
            if (e.getAsJsonObject().getAsJsonObject("favorite_content").get("id").equals(seed.get("id"))) {
                return favoriteReply("unsuccess!", null);
            }
        }
        JsonObject content = new JsonObject();
        for (String key : new String[]{"id", "content_type", "company", "title", "content", "share_type", "share_link"}) {
            content.add(key, seed.get(key));
        }
        // Start and end days are counted from today, so seeded content stays current whenever the
        // stub runs.
        content.addProperty("start", EventsApi.day(seed, "starts_in_days"));
        content.addProperty("end", EventsApi.day(seed, "ends_in_days"));
        JsonObject photo = new JsonObject();
        photo.addProperty("url", seed.has("video") ? server.url() + "videos/" + seed.get("video").getAsString() + ".mp4"
                : server.images.url(seed.get("photo").getAsString()));
        content.add("photo", photo);
        content.addProperty("created_at", now());
        content.addProperty("updated_at", now());
        content.addProperty("share_img", seed.has("share_img") ? server.images.url(seed.get("share_img").getAsString()) : null);
        content.addProperty("ar_object_id", arObjectId);
        JsonObject favorite = new JsonObject();
        favorite.addProperty("favorite_id", nextId++);
        favorite.add("favorite_content", content);
        a.favorites.add(favorite);
        return favoriteReply("success!", null);
    }

    private StubHttp.Reply collect(MainApiServer.User user, Account a, int arObjectId) {
        JsonObject object = objects.get(arObjectId);
        if (object == null || !object.has("voucher")) {
            return StubHttp.Reply.error(404, "not_found", "No voucher for this AR object");
        }
        for (JsonElement e : a.vouchers) {
            if (e.getAsJsonObject().get("ar_object_id").getAsInt() == arObjectId) {
                return favoriteReply("unsuccess!", null);
            }
        }
        JsonObject seed = object.getAsJsonObject("voucher");
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", nextId++);
        for (String key : new String[]{"title", "exchange_content", "notice", "coupon_url", "company"}) {
            coupon.add(key, seed.get(key));
        }
        coupon.addProperty("photo_url", server.images.url(seed.get("photo").getAsString()));
        coupon.addProperty("user_id", user.id);
        coupon.addProperty("used", false);
        coupon.add("used_time", null);
        coupon.addProperty("start", EventsApi.day(seed, "starts_in_days"));
        coupon.addProperty("end", EventsApi.day(seed, "ends_in_days"));
        coupon.addProperty("ar_object_id", arObjectId);
        a.vouchers.add(coupon);
        return favoriteReply("success!", coupon);
    }

    /** Marks the coupon used; refused when it is not this account's, already used or past its end day. */
    private StubHttp.Reply exchange(Account a, int voucherId) {
        for (JsonElement e : a.vouchers) {
            JsonObject coupon = e.getAsJsonObject();
            if (coupon.get("id").getAsInt() != voucherId) {
                continue;
            }
            if (coupon.get("used").getAsBoolean()) {
                return StubHttp.Reply.error(422, "used", "This voucher has already been used");
            }
            if (LocalDate.parse(coupon.get("end").getAsString()).isBefore(LocalDate.now())) {
                return StubHttp.Reply.error(422, "expired", "This voucher has expired");
            }
            markUsed(coupon);
            return messageReply("Voucher exchanged");
        }
        return StubHttp.Reply.error(404, "not_found", "No such voucher");
    }

    private StubHttp.Reply delete(Account a, int favoriteId) {
        for (int i = 0; i < a.favorites.size(); i++) {
            if (a.favorites.get(i).getAsJsonObject().get("favorite_id").getAsInt() == favoriteId) {
                a.favorites.remove(i);
                return messageReply("Favorite deleted");
            }
        }
        return StubHttp.Reply.error(404, "not_found", "No such favorite");
    }

    private static void markUsed(JsonObject coupon) {
        coupon.addProperty("used", true);
        coupon.addProperty("used_time", now());
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    private static StubHttp.Reply favoriteReply(String message, JsonObject voucher) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.add("voucher", voucher);
        return StubHttp.Reply.ok(body);
    }

    private static StubHttp.Reply messageReply(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("message", message);
        body.addProperty("errors", "");
        body.addProperty("errors_message", "");
        return StubHttp.Reply.ok(body);
    }
}
