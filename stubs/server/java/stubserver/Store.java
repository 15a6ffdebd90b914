/*
 * Keeps all backend state in memory in insertion-ordered maps and lists. One id counter is shared
 * by users, posts, bills, notices and every other record, so ids never repeat across kinds. The
 * constructor parses the data JSON and indexes topics by topic_id. It then creates a brand user
 * for each brand and writes that user's id back into the brand object as user_id. Last, it turns
 * each goods entry into an article post owned by its brand's account, so every goods brand_id must
 * name a listed brand. now() returns strictly increasing milliseconds, so records made in one call
 * still sort apart. Likes, follows and counts are found by scanning lists in order. Deleting a
 * post also drops its comments and likes.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stand-in backend's memory: what the app has sent (users, tokens, posts, likes, follows, groups...)
 * and what the data file gives at start (topics, brands, banners, ads, hot tags, splash, cross list, goods,
 * tickets). Callers hold the Store's lock (StubServer serialises every API call on it).
 */
final class Store {

    static final class User {
        int id, role, exp, gold;
        String mobile, pwHash, nick, image, summary, bg, oauth, certType, certInfo;
        boolean brand;
        long created, lastLogin, seenComments, seenLikes, seenFans, seenGroup, seenObjs, seenBills;
    }

    /** A post (obj_type 1, article) or an album (obj_type 2, image post). */
    static final class Obj {
        int id, type, userId, topicId, collectionId, quanziId, brandId, views, width, height;
        String title = "", text = "";
        List<String> images = new ArrayList<>();
        JsonObject shop;
        long created;
    }

    static final class Collection {
        int id, userId;
        String title, description;
        long created;
    }

    static final class Comment {
        int id, userId, objType, objId, parentId;
        String text;
        long time;
    }

    static final class Like {
        int userId, objType, objId;
        long time;
    }

    /** kind: 0 user (or brand account), 1 topic, 2 collection. */
    static final class Follow {
        int kind, from, to;
        long time;
    }

    static final class Group {
        int id, owner, openFlag, recommend;
        String name, describe, banner, logo;
        long created;
        final Map<Integer, Long> members = new LinkedHashMap<>();
        final Map<Integer, String> pending = new LinkedHashMap<>();
    }

    static final class Notice {
        int id, to, groupId, about, type, joinState;
        String message;
        long time;
    }

    static final class Upload {
        String name, contentType;
        byte[] data;
        int userId, width, height;
    }

    static final class Credit {
        int userId, exp, gold;
        String event, name;
        long time;
    }

    static final class Bill {
        int id, userId, status;
        JsonObject ticket;
        long created;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new LinkedHashMap<>();
    final Map<String, String> captchas = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new LinkedHashMap<>();
    final Map<Integer, Obj> objs = new LinkedHashMap<>();
    final Map<Integer, Collection> collections = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final List<Like> likes = new ArrayList<>();
    final List<Follow> follows = new ArrayList<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final List<Notice> notices = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final List<Credit> credits = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** The data file: topics, brands, banners, ads, hot_tags, splash, crosses, goods, tickets. */
    final JsonObject data;
    /** topic id -> topic, brand id -> brand (each brand also has an account, its user_id). */
    final Map<Integer, JsonObject> topics = new LinkedHashMap<>();
    final Map<Integer, JsonObject> brands = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;
    private long lastTime;

    Store(String dataJson) {
        data = new Gson().fromJson(dataJson, JsonObject.class);
        for (JsonElement e : arr("topics")) topics.put(e.getAsJsonObject().get("topic_id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : arr("brands")) {
            JsonObject b = e.getAsJsonObject();
            User u = newUser(null, b.get("name").getAsString());
            u.brand = true;
            u.image = b.get("logo").getAsString();
            u.summary = str(b, "brand_summary");
            u.bg = str(b, "homepage_bg");
            b.addProperty("user_id", u.id);
            brands.put(b.get("brand_id").getAsInt(), b);
        }
        for (JsonElement e : arr("goods")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject brand = brands.get(g.get("brand_id").getAsInt());
            Obj o = new Obj();
            o.type = 1;
            o.userId = brand.get("user_id").getAsInt();
            o.brandId = brand.get("brand_id").getAsInt();
            o.topicId = g.has("topic_id") ? g.get("topic_id").getAsInt() : 0;
            o.title = str(g, "title");
            o.text = str(g, "content");
            for (JsonElement i : g.getAsJsonArray("images")) o.images.add(i.getAsString());
            o.shop = g.getAsJsonObject("shop");
            addObj(o);
        }
    }

    JsonArray arr(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    int id() {
        return nextId++;
    }

    /** Milliseconds, strictly increasing, so "newer than" is exact. */
    long now() {
        lastTime = Math.max(lastTime + 1, System.currentTimeMillis());
        return lastTime;
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    String randomCaptcha() {
        String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 4; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), u.id);
        return sb.toString();
    }

    User byToken(String token) {
        Integer id = token == null || token.isEmpty() ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    static String hash(String pw) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("toys52-stub:" + pw).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    User newUser(String mobile, String nick) {
        User u = new User();
        u.id = id();
        u.mobile = mobile;
        u.nick = nick;
        u.image = "img/avatar-" + u.id + ".png";
        u.summary = "";
        u.created = now();
        users.put(u.id, u);
        return u;
    }

    /** A sign-up gift: every ticket of the data file, as this user's bill. */
    void giveTickets(User u) {
        for (JsonElement e : arr("tickets")) {
            Bill b = new Bill();
            b.id = id();
            b.userId = u.id;
            b.ticket = e.getAsJsonObject();
            b.status = 1; // unused: the bill list reads 0 as used
            b.created = now();
            bills.add(b);
        }
    }

    void credit(User u, String event, String name, int exp, int gold) {
        Credit c = new Credit();
        c.userId = u.id;
        c.event = event;
        c.name = name;
        c.exp = exp;
        c.gold = gold;
        c.time = now();
        credits.add(c);
        u.exp += exp;
        u.gold += gold;
    }

    Obj addObj(Obj o) {
        o.id = id();
        o.created = now();
        objs.put(o.id, o);
        return o;
    }

    Obj obj(int type, int id) {
        Obj o = objs.get(id);
        return o != null && o.type == type ? o : null;
    }

    void deleteObj(Obj o) {
        objs.remove(o.id);
        comments.values().removeIf(c -> c.objType == o.type && c.objId == o.id);
        likes.removeIf(l -> l.objType == o.type && l.objId == o.id);
    }

    Like like(int userId, int objType, int objId) {
        for (Like l : likes) if (l.userId == userId && l.objType == objType && l.objId == objId) return l;
        return null;
    }

    int likeCount(Obj o) {
        int n = 0;
        for (Like l : likes) if (l.objType == o.type && l.objId == o.id) n++;
        return n;
    }

    int commentCount(Obj o) {
        int n = 0;
        for (Comment c : comments.values()) if (c.objType == o.type && c.objId == o.id) n++;
        return n;
    }

    Follow follow(int kind, int from, int to) {
        for (Follow f : follows) if (f.kind == kind && f.from == from && f.to == to) return f;
        return null;
    }

    boolean follows(int kind, User from, int to) {
        return from != null && follow(kind, from.id, to) != null;
    }

    List<Follow> followsOf(int kind, int from) {
        List<Follow> out = new ArrayList<>();
        for (Follow f : follows) if (f.kind == kind && f.from == from) out.add(0, f);
        return out;
    }

    List<Follow> followersOf(int kind, int to) {
        List<Follow> out = new ArrayList<>();
        for (Follow f : follows) if (f.kind == kind && f.to == to) out.add(0, f);
        return out;
    }

    /** 0 none, 1 viewer follows the user, 2 both follow each other. */
    int relation(User viewer, int userId) {
        if (!follows(0, viewer, userId)) return 0;
        return follow(0, userId, viewer.id) != null ? 2 : 1;
    }

    void notice(int to, Group g, int about, int type, String message) {
        Notice n = new Notice();
        n.id = id();
        n.to = to;
        n.groupId = g.id;
        n.about = about;
        n.type = type;
        n.joinState = type == 1 ? 0 : 1;
        n.message = message == null ? "" : message;
        n.time = now();
        notices.add(n);
    }

    /** Objects, newest first. */
    List<Obj> objsNewestFirst() {
        List<Obj> out = new ArrayList<>(objs.values());
        java.util.Collections.reverse(out);
        return out;
    }
}
