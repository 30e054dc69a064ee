// Stand-in for the app's main API host (ApiConfig.BASE_URL): accounts, tokens and the app's data, in memory.
package stub.server;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MainApiServer {
    /** An account; third-party accounts are found by provider id. */
    public static class User {
        public int id;
        public String name;
        public String email;
        public String phone;
        public String password;
        public String fbUid;
        public String googleUid;
    }

    public final StubHttp http;
    public final Map<String, User> usersByEmail = new LinkedHashMap<>();
    /** Live tokens and the e-mail they belong to. */
    public final Map<String, String> tokens = new LinkedHashMap<>();
    private int nextUserId = 1;
    public final AccountsApi accounts;
    public final ImagesApi images;
    public final EventsApi events;
    public final FavouritesApi favourites;
    public final BossApi boss;

    public MainApiServer() throws IOException {
        http = new StubHttp();
        accounts = new AccountsApi(this);
        images = new ImagesApi(this);
        events = new EventsApi(this);
        favourites = new FavouritesApi(this);
        boss = new BossApi(this);
        new ThirdPartyApi(this);
    }

    public String url() {
        return http.url();
    }

    public User addUser(String name, String email, String phone, String password) {
        User user = new User();
        user.id = nextUserId++;
        user.name = name;
        user.email = email;
        user.phone = phone;
        user.password = password;
        usersByEmail.put(email, user);
        return user;
    }

    public String issueToken(User user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.email);
        return token;
    }

    /** The user whose token the request carries in Authorization, or null. */
    public User userOf(StubHttp.Request request) {
        String email = tokens.get(request.header("Authorization"));
        return email == null ? null : usersByEmail.get(email);
    }
}
