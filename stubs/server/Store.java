// Stand-in for the app server's data: accounts, sessions, users, likes, the like limit and sparks, in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Store {

    /** An HTTP failure: status code and JSON body. */
    static final class Fail extends RuntimeException {
        final int code;
        final Object body;

        Fail(int code, Object body) {
            super(String.valueOf(body), null, false, false);
            this.code = code;
            this.body = body;
        }

        Fail(int code, String message) {
            this(code, message(message));
        }
    }

    /** A spark between users u[0] and u[1]; per side: question, answer, like at the current level. */
    static final class Spark {
        String id, dialogId, status = "sparking";
        int level = 1;
        long updated;
        final String[] u = new String[2], q = new String[2], a = new String[2];
        final boolean[] liked = new boolean[2];

        int side(String uid) {
            return uid.equals(u[0]) ? 0 : uid.equals(u[1]) ? 1 : -1;
        }
    }

    static final Gson GSON = new Gson();
    private static final String[] EDITABLE = {"firstName", "lastName", "avatar", "email", "message", "birthdate",
            "gender", "status", "preferences", "languages", "coordinates", "ageRange"};
    private static final String[] LANGUAGES = {"en", "English", "es", "Spanish", "fr", "French", "de", "German",
            "it", "Italian", "pt", "Portuguese"};
    private static final Pattern DATE = Pattern.compile("^(\\d{4})-(\\d{1,2})-(\\d{1,2})");

    private final Map<String, String> sessions = new HashMap<>();   // session token -> account key
    private final Map<String, String> accounts = new HashMap<>();   // account key -> user id
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Set<String> likes = new HashSet<>(), dislikes = new HashSet<>(); // "from>to"
    private final Map<String, long[]> likeWindows = new HashMap<>(); // user id -> {window start ms, likes}
    private final Map<String, Spark> sparks = new LinkedHashMap<>();
    private final List<JsonObject> feedback = new ArrayList<>(), reports = new ArrayList<>();
    private final ApiServer server;
    int likeLimit = 10;
    long likePeriod = 12 * 3600 * 1000L;

    Store(ApiServer server) {
        this.server = server;
    }

    static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("message", text);
        return o;
    }

    // --- accounts and sessions

    /** Opens a session for the account and answers Auth {token, user} (user absent for a new account). */
    synchronized JsonObject auth(String account) {
        String token = ApiServer.randomHex(32);
        sessions.put(token, account);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        String id = accounts.get(account);
        if (id != null) o.add("user", own(users.get(id)));
        return o;
    }

    synchronized String account(String bearer) {
        String account = bearer == null ? null : sessions.get(bearer);
        if (account == null) throw new Fail(401, "unauthorized");
        return account;
    }

    /** The user of the account (404 while the account has none). */
    synchronized JsonObject userOf(String account) {
        String id = accounts.get(account);
        if (id == null) throw new Fail(404, "no user for this account");
        return users.get(id);
    }

    private JsonObject user(String id) {
        JsonObject u = users.get(id);
        if (u == null) throw new Fail(404, "unknown user");
        return u;
    }

    // --- users

    synchronized JsonObject createUser(String account, JsonObject d) {
        if (accounts.containsKey(account)) throw new Fail(400, "the account has a user already");
        String id = ApiServer.randomHex(12);
        JsonObject u = new JsonObject();
        u.addProperty("_id", id);
        for (String k : new String[]{"firstName", "lastName", "email", "gender", "birthdate", "facebookId", "googleId"})
            if (d.has(k) && !d.get(k).isJsonNull()) u.addProperty(k, d.get(k).getAsString());
        if (d.has("ageRange")) u.add("ageRange", d.getAsJsonObject("ageRange"));
        if (d.has("avatar")) setAvatar(u, d.get("avatar").getAsString());
        u.add("preferences", new JsonParser().parse("{sexInterest:'both',ageInterest:{min:'18',max:'55'},settings:"
                + "{notifyNewMatches:true,notifyLevel2:true,notifyLevel3:true,notifyNewMessage:true,distanceUnit:'kilometers'}}"));
        u.addProperty("status", "on");
        u.add("languages", new JsonArray());
        u.add("subscription", new JsonParser().parse("{type:'free'}"));
        String login = "user-" + id, password = ApiServer.randomHex(12);
        JsonObject custom = new JsonObject();
        custom.addProperty("id", id);
        custom.addProperty("avatar", str(u, "avatar"));
        int qb = ChatStore.get().createUser(login, password, str(u, "firstName"), custom.toString());
        u.addProperty("quickbloxId", qb);
        JsonObject creds = new JsonObject();
        creds.addProperty("login", login);
        creds.addProperty("password", password);
        creds.addProperty("userId", qb);
        u.add("quickbloxCredentials", creds);
        users.put(id, u);
        accounts.put(account, id);
        return own(u);
    }

    /** Merges the fields sent (User, User.Body or {coordinates}) into the user; answers the whole user. */
    synchronized JsonObject update(JsonObject u, JsonObject b) {
        for (String k : EDITABLE) {
            JsonElement v = b.get(k);
            if (v == null || v.isJsonNull()) continue;
            if (k.equals("avatar")) {
                setAvatar(u, v.getAsString());
            } else if (k.equals("languages")) {
                JsonArray list = new JsonArray();
                for (JsonElement e : v.getAsJsonArray())
                    list.add(language(e.isJsonPrimitive() ? e.getAsString() : e.getAsJsonObject().get("code").getAsString()));
                u.add(k, list);
            } else if (k.equals("preferences")) {   // fields sent replace those stored; settings field by field
                JsonObject p = u.getAsJsonObject(k);
                for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
                    if (e.getKey().equals("settings") && p.has("settings"))
                        for (Map.Entry<String, JsonElement> s : e.getValue().getAsJsonObject().entrySet())
                            p.getAsJsonObject("settings").add(s.getKey(), s.getValue());
                    else p.add(e.getKey(), e.getValue());
                }
            } else if (k.equals("coordinates")) {
                JsonArray c = v.getAsJsonArray();
                if (c.size() != 2) throw new Fail(400, "coordinates must hold two numbers");
                c.get(0).getAsDouble();
                c.get(1).getAsDouble();
                u.add(k, c);
            } else {
                u.add(k, v);
            }
        }
        return own(u);
    }

    /** The pixelated public avatar: a transformation segment after the last "upload" (served by ApiServer). */
    private static void setAvatar(JsonObject u, String avatar) {
        u.addProperty("avatar", avatar);
        int i = avatar.lastIndexOf("upload");
        u.addProperty("publicAvatar", i < 0 ? avatar : avatar.substring(0, i + 6) + "/e_pixelate" + avatar.substring(i + 6));
    }

    static JsonObject language(String code) {
        String name = code;
        for (int i = 0; i < LANGUAGES.length; i += 2) if (LANGUAGES[i].equals(code)) name = LANGUAGES[i + 1];
        JsonObject l = new JsonObject();
        l.addProperty("code", code);
        l.addProperty("name", name);
        return l;
    }

    static JsonArray languages() {
        JsonArray a = new JsonArray();
        for (int i = 0; i < LANGUAGES.length; i += 2) a.add(language(LANGUAGES[i]));
        return a;
    }

    /** The user as its owner sees it (subscription with the likes allowed per period). */
    synchronized JsonObject own(JsonObject u) {
        JsonObject o = copy(u);
        Integer allowed = allowance(u);
        if (allowed != null) o.getAsJsonObject("subscription").addProperty("allowedLikes", allowed);
        return o;
    }

    /** The user as another user sees it: no credentials, contacts or settings; distance from the viewer when known. */
    private JsonObject pub(JsonObject u, JsonObject viewer) {
        JsonObject o = copy(u);
        for (String k : new String[]{"quickbloxCredentials", "subscription", "preferences", "email", "facebookId", "googleId"})
            o.remove(k);
        Double d = viewer == null ? null : distance(viewer, u);
        if (d != null) o.addProperty("distance", d);
        return o;
    }

    private static JsonObject copy(JsonObject u) {
        return GSON.toJsonTree(u).getAsJsonObject();
    }

    static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /** Meters between two users' coordinates, read as User reads them: [longitude, latitude]. */
    private static Double distance(JsonObject a, JsonObject b) {
        JsonArray p = a.getAsJsonArray("coordinates"), r = b.getAsJsonArray("coordinates");
        if (p == null || r == null) return null;
        double la1 = Math.toRadians(p.get(1).getAsDouble()), la2 = Math.toRadians(r.get(1).getAsDouble());
        double dl = Math.toRadians(r.get(0).getAsDouble() - p.get(0).getAsDouble());
        double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dl / 2), 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static Integer age(JsonObject u) {
        String b = str(u, "birthdate");
        Matcher m = b == null ? null : DATE.matcher(b);
        if (m == null || !m.find()) return null;
        LocalDate born = LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        return Period.between(born, LocalDate.now()).getYears();
    }

    /** Users to discover: others that are on, with an intro, of the gender and age asked, not yet liked or disliked. */
    synchronized List<JsonObject> discover(JsonObject me, String gender, String minAge, String maxAge) {
        int left = left(me);
        if (left <= 0) throw new Fail(429, limitError(me));
        int min = minAge == null ? 0 : Integer.parseInt(minAge), max = maxAge == null ? Integer.MAX_VALUE : Integer.parseInt(maxAge);
        String myId = str(me, "_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users.values()) {
            String id = str(u, "_id");
            Integer age = age(u);
            if (list.size() < left && !id.equals(myId) && "on".equals(str(u, "status")) && str(u, "message") != null
                    && (gender == null || gender.equals("both") || gender.equals(str(u, "gender")))
                    && age != null && age >= min && age <= max
                    && !likes.contains(myId + ">" + id) && !dislikes.contains(myId + ">" + id))
                list.add(pub(u, me));
        }
        return list;
    }

    synchronized JsonObject other(JsonObject me, String id) {
        return pub(user(id), me);
    }

    // --- subscription and the like limit

    synchronized JsonObject subscribe(JsonObject u, JsonObject b) {
        String type = str(b, "type");
        if (!"free".equals(type) && !"fb".equals(type) && !"inapp".equals(type)) throw new Fail(400, "bad subscription type");
        if (type.equals("inapp") && !b.has("purchase")) throw new Fail(400, "an inapp subscription needs its purchase");
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        if (!type.equals("free") && b.has("purchase")) s.add("purchase", b.get("purchase"));
        u.add("subscription", s);
        return own(u).getAsJsonObject("subscription");
    }

    /** Likes per period: free the limit, fb (shared on Facebook) twice the limit, inapp no limit (null). */
    private Integer allowance(JsonObject u) {
        String type = str(u.getAsJsonObject("subscription"), "type");
        return "inapp".equals(type) ? null : "fb".equals(type) ? 2 * likeLimit : likeLimit;
    }

    private long[] window(String id) {
        long[] w = likeWindows.get(id);
        return w == null || System.currentTimeMillis() - w[0] >= likePeriod ? null : w;
    }

    private int left(JsonObject u) {
        Integer allowed = allowance(u);
        long[] w = window(str(u, "_id"));
        return allowed == null ? Integer.MAX_VALUE : allowed - (w == null ? 0 : (int) w[1]);
    }

    private JsonObject limitError(JsonObject u) {
        long[] w = window(str(u, "_id"));
        double s = w == null ? 0 : (w[0] + likePeriod - System.currentTimeMillis()) / 1000.0;
        JsonObject e = new JsonObject();
        e.addProperty("type", str(u.getAsJsonObject("subscription"), "type"));
        e.addProperty("allowedLikes", allowance(u));
        e.addProperty("nextAllowedLikes", allowance(u));
        e.addProperty("resetLeftTimeInSeconds", s);
        e.addProperty("resetLeftTimeInMinutes", s / 60);
        e.addProperty("resetLeftTimeInHours", s / 3600);
        return e;
    }

    // --- likes and sparks

    private Spark between(String a, String b) {
        for (Spark s : sparks.values()) if (s.side(a) >= 0 && s.side(b) >= 0) return s;
        return null;
    }

    /**
     * A like. Between users with a sparking spark it counts for the spark's level: once both have liked,
     * the spark rises a level, and at THREE it becomes "sparked" with a chat dialog. Otherwise it is a
     * discovery like, counted against the limit; returned by the other, it creates a level ONE spark.
     */
    synchronized JsonObject like(JsonObject me, String otherId) {
        JsonObject other = user(otherId);
        String myId = str(me, "_id");
        if (otherId.equals(myId)) throw new Fail(400, "cannot like oneself");
        Spark s = between(myId, otherId);
        boolean sparked = false;
        Spark created = null;
        if (s != null) {
            int i = s.side(myId);
            if (s.status.equals("sparking") && s.level < 3) {
                s.liked[i] = true;
                if (s.liked[1 - i]) {
                    sparked = true;
                    s.level++;
                    s.liked[0] = s.liked[1] = false;
                    if (s.level == 3) {
                        s.status = "sparked";
                        s.dialogId = ChatStore.get().createPrivateDialog(me.get("quickbloxId").getAsInt(), other.get("quickbloxId").getAsInt());
                    }
                }
                s.updated = System.currentTimeMillis();
            }
        } else {
            if (left(me) <= 0) throw new Fail(429, limitError(me));
            long[] w = window(myId);
            if (w == null) likeWindows.put(myId, w = new long[]{System.currentTimeMillis(), 0});
            w[1]++;
            likes.add(myId + ">" + otherId);
            if (likes.contains(otherId + ">" + myId)) {
                created = new Spark();
                created.id = ApiServer.randomHex(12);
                created.u[0] = otherId;
                created.u[1] = myId;
                created.updated = System.currentTimeMillis();
                sparks.put(created.id, created);
                sparked = true;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("sparked", sparked);
        if (created != null) o.add("createdSparkd", view(created, myId));
        return o;
    }

    /** A dislike: ends a spark between the two, and keeps the other out of discovery. */
    synchronized JsonObject dislike(JsonObject me, String otherId) {
        user(otherId);
        String myId = str(me, "_id");
        dislikes.add(myId + ">" + otherId);
        Spark s = between(myId, otherId);
        if (s != null && !s.status.equals("sparkout")) status(s, "sparkout");
        JsonObject o = new JsonObject();
        o.addProperty("sparked", false);
        return o;
    }

    /** The spark by its id or its chat dialog id, if the user is one of its two. */
    private Spark spark(String id, String uid) {
        for (Spark s : sparks.values())
            if ((s.id.equals(id) || id.equals(s.dialogId)) && s.side(uid) >= 0) return s;
        throw new Fail(404, "unknown sparkd");
    }

    /** The spark from the caller's side: me, user (with their question and answer) and what waits on the caller. */
    private JsonObject view(Spark s, String uid) {
        int i = s.side(uid), o = 1 - i;
        JsonObject meUser = users.get(uid);
        JsonObject me = pub(meUser, null), user = pub(users.get(s.u[o]), meUser);
        if (s.q[i] != null) me.addProperty("question", s.q[i]);
        if (s.a[i] != null) me.addProperty("answer", s.a[i]);
        if (s.q[o] != null) user.addProperty("question", s.q[o]);
        if (s.a[o] != null) user.addProperty("answer", s.a[o]);
        boolean open = s.status.equals("sparking");
        JsonObject v = new JsonObject();
        v.addProperty("_id", s.id);
        v.addProperty("status", s.status);
        v.addProperty("level", String.valueOf(s.level));
        v.add("me", me);
        v.add("user", user);
        v.addProperty("questionPending", open && s.level == 1 && s.q[i] == null);
        v.addProperty("answerPending", open && s.level == 1 && s.q[o] != null && s.a[i] == null);
        v.addProperty("likePending", open && s.level < 3 && !s.liked[i]);
        return v;
    }

    synchronized List<JsonObject> sparks(JsonObject me, Integer level, String status, Integer limit) {
        String uid = str(me, "_id");
        List<Spark> found = new ArrayList<>();
        for (Spark s : sparks.values())
            if (s.side(uid) >= 0 && (level == null || s.level == level) && (status == null || s.status.equals(status)))
                found.add(s);
        Collections.sort(found, new Comparator<Spark>() {
            @Override
            public int compare(Spark x, Spark y) {
                return Long.compare(y.updated, x.updated);
            }
        });
        List<JsonObject> list = new ArrayList<>();
        for (Spark s : found) if (limit == null || list.size() < limit) list.add(view(s, uid));
        return list;
    }

    synchronized JsonObject getSpark(JsonObject me, String id) {
        return view(spark(id, str(me, "_id")), str(me, "_id"));
    }

    synchronized JsonObject putSpark(JsonObject me, String id, JsonObject b) {
        String status = str(b, "status");
        if (!"sparking".equals(status) && !"sparked".equals(status) && !"sparkout".equals(status))
            throw new Fail(400, "bad status");
        Spark s = spark(id, str(me, "_id"));
        status(s, status);
        return view(s, str(me, "_id"));
    }

    /** Sets the spark's status; a spark that goes "sparkout" ends the chat dialog it started. */
    private void status(Spark s, String status) {
        s.status = status;
        s.updated = System.currentTimeMillis();
        if (status.equals("sparkout") && s.dialogId != null) ChatStore.get().deleteDialog(s.dialogId);
    }

    /** Records the caller's question (answer = false) or answer to the other's question (answer = true). */
    synchronized JsonObject audio(JsonObject me, String id, boolean answer, String url) {
        String uid = str(me, "_id");
        Spark s = spark(id, uid);
        (answer ? s.a : s.q)[s.side(uid)] = url;
        s.updated = System.currentTimeMillis();
        return view(s, uid);
    }

    // --- feedback and reports

    synchronized void feedback(JsonObject me, JsonObject b) {
        b.addProperty("user", str(me, "_id"));
        feedback.add(b);
    }

    synchronized void report(JsonObject me, String id, JsonObject b) {
        user(id);
        b.addProperty("from", str(me, "_id"));
        b.addProperty("user", id);
        reports.add(b);
    }

    /** A Firebase-style custom token (HS256 JWT) whose uid is the user's id. */
    String firebaseToken(JsonObject u) {
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", str(u, "_id"));
        claims.addProperty("iat", System.currentTimeMillis() / 1000);
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        // Firebase Auth accepts a custom token only as an RS256 JWT signed with a service
        // account's private key and carrying iss, sub and aud claims along with uid, iat and exp.
        // This stub instead declares HS256, signs through server.sign and sets just uid, iat and
        // exp, so Firebase itself would not accept the token.
        String body = ApiServer.b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + ApiServer.b64(claims.toString());
        return body + "." + server.sign(body, true);
    }
}
