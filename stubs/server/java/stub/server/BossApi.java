// Stand-in for the main API host's boss game: one boss whose state follows its fight schedule and the attacks it takes, seeded from boss.json.
package stub.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.function.LongSupplier;

public class BossApi {
    /** The app's ArGameStatusResponse states. */
    public static final int PEACE = 1, COUNT_DOWN = 2, START = 3, END = 4, GAME_OVER = 5;

    private final int damage;
    private final long countDownMillis;
    private final long fightMillis;
    private int maxHp;
    private int hp;
    /** When the fight starts, on the boss's clock. */
    private long startAt;
    /** The boss's clock in ms: real time unless a test sets its own. */
    public volatile LongSupplier clock = System::currentTimeMillis;

    public BossApi(MainApiServer server) throws IOException {
        JsonObject data = StubHttp.readData("boss.json").getAsJsonObject();
        damage = data.get("damage").getAsInt();
        countDownMillis = data.get("count_down_seconds").getAsLong() * 1000;
        fightMillis = data.get("fight_seconds").getAsLong() * 1000;
        schedule(data.get("hp").getAsInt(), data.get("starts_in_seconds").getAsLong() * 1000);
        StubHttp http = server.http;
        http.route("GET", "boss", req -> StubHttp.Reply.ok(status()));
        http.route("POST", "boss/attack", req -> StubHttp.Reply.ok(attack()));
    }

    /** A new fight with full hit points, starting in the given time (its count-down ends then). */
    public synchronized void schedule(int hp, long startInMillis) {
        maxHp = hp;
        this.hp = hp;
        startAt = clock.getAsLong() + startInMillis;
    }

    public synchronized int hp() {
        return hp;
    }

    /** Peace until the count-down, the fight until its time is up; the end once the boss has no hit points left, game over if time ran out first. */
    public synchronized int state() {
        long now = clock.getAsLong();
        if (now < startAt - countDownMillis) return PEACE;
        if (now < startAt) return COUNT_DOWN;
        if (hp == 0) return END;
        return now < startAt + fightMillis ? START : GAME_OVER;
    }

    /** Seconds (rounded up) to the start before the fight, left of the fight during it, else 0. */
    private synchronized int countDown(int state) {
        long now = clock.getAsLong();
        long left = state == START ? startAt + fightMillis - now : state == PEACE || state == COUNT_DOWN ? startAt - now : 0;
        return (int) ((left + 999) / 1000);
    }

    private synchronized JsonObject status() {
        int state = state();
        JsonObject body = new JsonObject();
        body.addProperty("status", state);
        body.addProperty("hp", hp);
        body.addProperty("percentage", hp * 100f / maxHp);
        body.addProperty("count_down", countDown(state));
        return body;
    }

    /** An attack takes damage off the hit points while the fight is on; refused otherwise. */
    private synchronized JsonObject attack() {
        JsonObject body = new JsonObject();
        if (state() != START) {
            body.addProperty("code", 403);
            body.addProperty("message", "The boss is not fighting");
            return body;
        }
        hp = Math.max(0, hp - damage);
        body.addProperty("code", 200);
        body.addProperty("message", hp == 0 ? "The boss is beaten" : "Hit");
        return body;
    }
}
