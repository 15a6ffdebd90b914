/*
 * Imitates the vision/... REST backend and its file host entirely in memory, loading the data
 * file's "vision" part into maps in the constructor and then registering every route as a regex on
 * "METHOD path". handle tries the routes in the order they were added, and the first full match
 * wins. It first checks any token the caller sent, runs the route and wraps a plain result in a
 * 200 Reply, so a null result becomes an empty object. A Fail becomes an error Reply with its
 * status and message. None of the maps is synchronized; this relies on StubServer calling in under
 * its lock.
 */
package stubserver;

import static stubserver.Api.m;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stubserver.StubServer.Bytes;
import stubserver.StubServer.Reply;
import stubserver.StubServer.Req;

/**
 * Stand-in for the backend of the app's Java part (com.garbetix.vision): the REST API under vision/ that
 * util/APPConstant.java builds from the base URL, its agreement page and its file host (oss/...). It answers
 * bare JSON beans (the model classes' field names) and reports errors as HTTP statuses with a {message}
 * body; OAuth 2 bearer tokens come from vision/oauth/token, and a wrong token, or none where a user is
 * needed, gets 401. Users, tokens, SMS codes (printed to the console, as for the v3 API), comments, favors
 * (likes), favorites (collect), follows and reports are kept in memory; the videos and their uploaders,
 * video types, tags, topics, places, notices and the daily recommendation come from the data file's
 * "vision" part. StubServer calls it under its lock.
 */
final class VisionApi {
    interface Route {
        Object handle(Req r, Matcher m);
    }

    /** An error answer: its HTTP status, the message the app shows, and extra body fields. */
    static final class Fail extends RuntimeException {
        final int status;
        final Map<String, Object> extra;

        Fail(int status, String message, Map<String, Object> extra) {
            super(message);
            this.status = status;
            this.extra = extra;
        }

        Fail(int status, String message) {
            this(status, message, null);
        }
    }

    static final class User {
        String id, name, mobile, pwHash, social, image, intro = "";
        int role;
    }

    static final class Video {
        String id, uid, name, summary, intro, subject, image, href, poi;
        int width, height, mark, order;
        double duration;
        final List<Long> types = new ArrayList<>(), tags = new ArrayList<>(), topics = new ArrayList<>();
    }

    /** A comment on a video (videoId) or on a notice (noticeId). */
    static final class Comment {
        String id, uid, videoId, noticeId, parentId, text;
        final Set<String> favors = new LinkedHashSet<>();
    }

    private final JsonObject data;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** Mobiles whose SMS code was confirmed for a sign-up, with the time. */
    private final Map<String, Long> verified = new HashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<String, Comment> comments = new LinkedHashMap<>();
    /** Video id -> the users who liked it, oldest first. */
    private final Map<String, LinkedHashSet<String>> favors = new HashMap<>();
    /** "uid/videoId" of collected videos, "from>to" of follows, "kind:id:uid" of reports. */
    private final Set<String> favorites = new HashSet<>(), follows = new HashSet<>(), reported = new HashSet<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<Long, String> types = new LinkedHashMap<>(), tags = new LinkedHashMap<>(), topics = new LinkedHashMap<>();
    private final Map<String, JsonObject> pois = new LinkedHashMap<>(), notices = new LinkedHashMap<>();
    private final Map<Pattern, Route> routes = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100000;

    VisionApi(JsonObject all) {
        data = all.has("vision") ? all.getAsJsonObject("vision") : new JsonObject();
        named(types, "types");
        named(tags, "tags");
        named(topics, "topics");
        for (JsonElement e : arr("pois")) pois.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : arr("notices")) notices.put(str(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        for (JsonElement e : arr("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = str(o, "id");
            u.name = str(o, "name");
            u.role = o.has("role") ? o.get("role").getAsInt() : 0;
            u.intro = str(o, "introduction");
            u.image = "img/user-" + u.id + ".png";
            users.put(u.id, u);
        }
        for (JsonElement e : arr("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = str(o, "id");
            v.uid = str(o, "uid");
            v.name = str(o, "name");
            v.summary = str(o, "summary");
            v.intro = str(o, "intro");
            v.subject = str(o, "subject");
            v.image = "img/video-" + v.id + ".png";
            v.href = "videos/" + v.id + ".mp4";
            v.poi = str(o, "poi");
            v.width = o.get("width").getAsInt();
            v.height = o.get("height").getAsInt();
            v.duration = o.get("duration").getAsDouble();
            v.mark = o.has("mark") ? o.get("mark").getAsInt() : 0;
            v.order = videos.size();
            for (JsonElement t : o.getAsJsonArray("types")) v.types.add(t.getAsLong());
            for (JsonElement t : o.getAsJsonArray("tags")) v.tags.add(t.getAsLong());
            for (JsonElement t : o.getAsJsonArray("topics")) v.topics.add(t.getAsLong());
            videos.put(v.id, v);
        }
        accounts();
        videoRoutes();
        social();
    }

    /** Answers a vision/... or oss/... request: a Reply, Bytes, or null when nothing is there. */
    Object handle(Req r) {
        try {
            for (Map.Entry<Pattern, Route> e : routes.entrySet()) {
                Matcher m = e.getKey().matcher(r.method + " " + r.path);
                if (!m.matches()) continue;
                viewer(r); // a token that is sent must be valid, whatever the call
                Object out = e.getValue().handle(r, m);
                return out instanceof Bytes || out instanceof Reply ? out : new Reply(200, out == null ? m() : out);
            }
            return null;
        } catch (Fail f) {
            Map<String, Object> body = m("status", f.status, "error", f.status == 401 ? "unauthorized" : f.status == 403 ? "forbidden"
                    : f.status == 404 ? "not_found" : "bad_request", "message", f.getMessage(), "developerMessage", f.getMessage());
            if (f.extra != null) body.putAll(f.extra);
            return new Reply(f.status, body);
        }
    }

    private void on(String route, Route h) {
        routes.put(Pattern.compile(route), h);
    }

    // ---- accounts: SMS codes, sign-up, OAuth tokens, the user, password and mobile

    private void accounts() {
        on("POST vision/mobileCodes", (r, m) -> {
            client(r);
            String mobile = mobile(r.p("mobile"));
            String code = digits(6);
            smsCodes.put(mobile, code);
            System.out.println("[SMS] to " + mobile + ": your verification code is " + code);
            return new Reply(201, m("mobile", mobile));
        });
        on("POST vision/mobileCodes/verify", (r, m) -> {
            client(r);
            String mobile = mobile(r.p("mobile"));
            if (byMobile(mobile) != null) throw new Fail(400, "该手机号已注册，请直接登录");
            code(mobile, r.p("mobileCode"));
            verified.put(mobile, System.currentTimeMillis());
            return m("phone", mobile);
        });
        on("POST vision/users", (r, m) -> {
            client(r);
            String type = r.p("type"), puid = r.p("puid"), nickname = r.p("nickname");
            if (nickname.isEmpty()) throw new Fail(400, "请输入昵称");
            for (User x : users.values()) if (x.name.equals(nickname)) throw new Fail(400, "该昵称已被使用");
            User u = new User();
            if (type.equals("phone")) {
                Long at = verified.get(puid);
                if (at == null || System.currentTimeMillis() - at > 30 * 60_000L) throw new Fail(400, "请先验证手机号");
                if (byMobile(puid) != null) throw new Fail(400, "该手机号已注册，请直接登录");
                if (!r.p("password").matches("[0-9a-f]{32}")) throw new Fail(400, "请设置密码");
                verified.remove(puid);
                u.mobile = puid;
                u.pwHash = Store.hash(r.p("password"));
            } else {
                u.social = social(type, puid, r.p("social_token"));
                if (bySocial(u.social) != null) throw new Fail(400, "该账号已注册，请直接登录");
            }
            u.id = String.valueOf(nextId++);
            u.name = nickname;
            u.image = "img/avatar-" + u.id + ".png";
            users.put(u.id, u);
            return new Reply(201, self(r, u));
        });
        on("POST vision/oauth/token", (r, m) -> {
            client(r);
            String grant = r.p("grant_type");
            User u;
            if (grant.equals("password")) {
                u = byMobile(r.p("username"));
                if (u == null || u.pwHash == null || !u.pwHash.equals(Store.hash(r.p("password")))) {
                    throw new Fail(400, "用户名或密码错误", m("error", "invalid_grant", "error_description", "Bad credentials"));
                }
            } else {
                String key = social(grant, r.p("puid"), r.p("social_token"));
                u = bySocial(key);
                if (u == null) {
                    // what the social platform tells about the account: the app registers with it
                    String nick = (grant.equals("qq") ? "QQ用户" : grant.equals("weibo") ? "微博用户" : "微信用户")
                            + r.p("puid").substring(Math.max(0, r.p("puid").length() - 4));
                    throw new Fail(400, "该账号尚未注册", m("error", "invalid_grant",
                            "userProfile", m("nickname", nick, "imageHref", img(r, "img/avatar-" + grant + ".png"))));
                }
            }
            byte[] b = new byte[16];
            random.nextBytes(b);
            StringBuilder token = new StringBuilder();
            for (byte x : b) token.append(String.format("%02x", x));
            tokens.put(token.toString(), u.id);
            // In this stub the token never lapses, whatever expires_in says; the only thing that
            // drops it is a password reset through vision/users/password.
            return m("access_token", token.toString(), "token_type", "bearer", "expires_in", 30 * 24 * 3600, "scope", "trust");
        });
        on("GET vision/users/me", (r, m) -> self(r, me(r)));
        on("POST vision/users/password", (r, m) -> {
            client(r);
            String mobile = mobile(r.p("mobile"));
            User u = byMobile(mobile);
            if (u == null) throw new Fail(404, "该手机号未注册");
            if (!r.p("password").matches("[0-9a-f]{32}")) throw new Fail(400, "请设置密码");
            code(mobile, r.p("mobileCode"));
            u.pwHash = Store.hash(r.p("password"));
            tokens.values().removeIf(u.id::equals); // signed out everywhere
            return null;
        });
        on("POST vision/users/me/mobile", (r, m) -> {
            User u = me(r);
            String mobile = mobile(r.p("mobile"));
            User other = byMobile(mobile);
            if (other != null && other != u) throw new Fail(400, "该手机号已绑定其他账号");
            code(mobile, r.p("mobileCode"));
            u.mobile = mobile;
            return self(r, u);
        });
        on("GET vision/agreement.html", (r, m) -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                    + "content=\"width=device-width\"><title>用户协议</title></head><body><h2>用户协议</h2>");
            for (JsonElement p : arr("agreement")) html.append("<p>").append(esc(p.getAsString())).append("</p>");
            return new Bytes("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
        // Every .png or .jpg name under oss/img/ gets bytes made by Pics.placeholder from the
        // name, and the answer is always labelled image/png; nothing uploaded is stored or served
        // back here.
        on("GET oss/(img/.+)\\.(png|jpg)", (r, m) -> new Bytes("image/png", Pics.placeholder(m.group(1).substring(4))));
    }

    /** The Basic header of the app's OAuth client (data file: client id and secret). */
    private void client(Req r) {
        JsonObject c = data.has("client") ? data.getAsJsonObject("client") : new JsonObject();
        String want = "Basic " + Base64.getEncoder().encodeToString((str(c, "id") + ":" + str(c, "secret")).getBytes(StandardCharsets.UTF_8));
        if (!want.equals(r.authorization)) throw new Fail(401, "客户端认证失败");
    }

    /** The user of a "bearer TOKEN" header, null without one; a wrong token is refused. */
    private User viewer(Req r) {
        String a = r.authorization == null ? "" : r.authorization.trim();
        if (a.isEmpty() || a.startsWith("Basic ")) return null;
        String[] parts = a.split("\\s+");
        String id = parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? tokens.get(parts[1]) : null;
        if (id == null) throw new Fail(401, "登录已失效，请重新登录");
        return users.get(id);
    }

    private User me(Req r) {
        User u = viewer(r);
        if (u == null) throw new Fail(401, "请先登录");
        return u;
    }

    private static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw new Fail(400, "请输入11位手机号");
        return m;
    }

    private void code(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) throw new Fail(400, "验证码错误");
        smsCodes.remove(mobile);
    }

    private static String social(String type, String puid, String token) {
        if (!type.matches("qq|weibo|weixin")) throw new Fail(400, "不支持的登录方式", m("error", "unsupported_grant_type"));
        if (puid.isEmpty() || token.isEmpty()) throw new Fail(400, "第三方授权失败", m("error", "invalid_request"));
        return type + ":" + puid;
    }

    private User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private User bySocial(String key) {
        for (User u : users.values()) if (key.equals(u.social)) return u;
        return null;
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    // ---- videos: detail, lists by type, topic, tag, user, place, search, recommendations

    private void videoRoutes() {
        on("GET vision/travelVideos/(\\d+)", (r, m) -> video(r, needVideo(m.group(1))));
        on("GET vision/travelJxVideos/(\\d+)", (r, m) -> {
            Video v = needVideo(m.group(1));
            if (v.mark == 0) throw new Fail(404, "视频不存在");
            return video(r, v);
        });
        on("GET vision/travelJxVideos", (r, m) -> page(r, newest(v -> v.mark > 0)));
        on("GET vision/travelVideos/others", (r, m) -> {
            String uid = r.q("currVideoUserId"), current = r.q("currVideoId");
            return m("list", items(r, newest(v -> v.uid.equals(uid) && !v.id.equals(current)), r.qi("page", 0), r.qi("size", 4)));
        });
        on("GET vision/travelVideos/top", (r, m) -> {
            long type = r.qi("typeId", 0);
            String current = r.q("currVideoId");
            return m("list", items(r, hottest(v -> (type == 0 || v.types.contains(type)) && !v.id.equals(current)), r.qi("page", 0), r.qi("size", 10)));
        });
        on("GET vision/travelVideos/search", (r, m) -> {
            String k = r.q("keyword").trim().toLowerCase();
            return page(r, newest(v -> !k.isEmpty() && text(v).toLowerCase().contains(k)));
        });
        on("GET vision/travelVideoTypes", (r, m) -> {
            List<Object> all = new ArrayList<>();
            for (Map.Entry<Long, String> t : types.entrySet()) all.add(m("id", t.getKey(), "name", t.getValue()));
            return m("content", Api.page(all, r.qi("page", 0) * size(r, 20), size(r, 20)), "totalElements", all.size());
        });
        on("GET vision/travelVideoTypes/(\\d+)/newest", (r, m) -> page(r, newest(ofType(m))));
        on("GET vision/travelVideoTypes/(\\d+)/hot", (r, m) -> page(r, hottest(ofType(m))));
        on("GET vision/travelVideoTypes/(\\d+)/hotRandom", (r, m) -> {
            // a random few of the type's hottest (twice as many as asked for)
            List<Video> hot = hottest(ofType(m));
            int size = size(r, 4);
            hot = new ArrayList<>(hot.subList(0, Math.min(hot.size(), size * 2)));
            Collections.shuffle(hot, random);
            return m("content", items(r, hot, 0, size), "totalElements", hot.size());
        });
        on("GET vision/topics/(\\d+)/videos", (r, m) -> page(r, newest(v -> v.topics.contains(Long.parseLong(m.group(1))))));
        on("GET vision/tags/(\\d+)/videos", (r, m) -> page(r, newest(v -> v.tags.contains(Long.parseLong(m.group(1))))));
        on("GET vision/users/([^/]+)/videos", (r, m) -> page(r, newest(v -> v.uid.equals(m.group(1)))));
        on("GET vision/pois/videos", (r, m) -> page(r, newest(v -> {
            JsonObject p = pois.get(v.poi);
            if (p == null) return false;
            if (!r.q("poiId").isEmpty()) return v.poi.equals(r.q("poiId"));
            return !r.q("poiName").isEmpty() ? str(p, "poiName").equals(r.q("poiName")) : str(p, "city").equals(r.q("city"));
        })));
        on("GET vision/recommendations/hot", (r, m) -> {
            // one row per video type that has videos: its name and hottest four
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<Long, String> t : types.entrySet()) {
                List<Video> hot = hottest(v -> v.types.contains(t.getKey()));
                if (!hot.isEmpty()) rows.add(m("typeId", t.getKey(), "typeName", t.getValue(), "videos", items(r, hot, 0, 4)));
            }
            return Api.page(rows, r.qi("page", 0) * size(r, 5), size(r, 5));
        });
        on("GET vision/recommendations/videos", (r, m) -> {
            // the daily recommendation: the data file's list, starting at today's pick
            List<Video> daily = new ArrayList<>();
            for (JsonElement e : arr("daily")) if (videos.containsKey(e.getAsString())) daily.add(videos.get(e.getAsString()));
            // The daily pick shifts by one entry per calendar day of the server's clock, so two
            // calls on the same day return the same order.
            if (!daily.isEmpty()) Collections.rotate(daily, -(int) (LocalDate.now().toEpochDay() % daily.size()));
            return items(r, daily, r.qi("page", 0), size(r, 1));
        });
        on("GET vision/mediaUsers", (r, m) -> {
            long type = r.qi("typeId", 0);
            List<Object> out = new ArrayList<>();
            for (User u : users.values()) {
                if (u.role == 1 && !newest(v -> v.uid.equals(u.id) && (type == 0 || v.types.contains(type))).isEmpty()) out.add(user(r, u));
            }
            return out;
        });
        on("GET vision/share/(\\d+)\\.html", (r, m) -> {
            Video v = needVideo(m.group(1));
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(v.name) + "</title></head><body><h2>" + esc(v.name)
                    + "</h2><video controls width=\"100%\" poster=\"" + img(r, v.image) + "\" src=\"" + r.base() + "oss/" + v.href + "\"></video><p>"
                    + esc(v.summary) + "</p></body></html>";
            return new Bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
    }

    private Video needVideo(String id) {
        Video v = videos.get(id);
        if (v == null) throw new Fail(404, "视频不存在");
        return v;
    }

    private Predicate<Video> ofType(Matcher m) {
        long type = Long.parseLong(m.group(1));
        if (!types.containsKey(type)) throw new Fail(404, "分类不存在");
        return v -> v.types.contains(type);
    }

    /** Everything a search looks at: texts, uploader, tags, topics and place. */
    private String text(Video v) {
        StringBuilder sb = new StringBuilder(v.name + " " + v.summary + " " + v.intro + " " + v.subject + " " + users.get(v.uid).name);
        for (long t : v.tags) sb.append(' ').append(tags.get(t));
        for (long t : v.topics) sb.append(' ').append(topics.get(t));
        JsonObject p = pois.get(v.poi);
        if (p != null) sb.append(' ').append(str(p, "poiName")).append(' ').append(str(p, "city"));
        return sb.toString();
    }

    private List<Video> newest(Predicate<Video> p) {
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values()) if (p.test(v)) out.add(0, v);
        return out;
    }

    /** By likes and comments, then newest first. */
    private List<Video> hottest(Predicate<Video> p) {
        List<Video> out = newest(p);
        out.sort(Comparator.comparingInt((Video v) -> -(2 * favorsOf(v.id).size() + commentCount(v.id))));
        return out;
    }

    /** A page as the list screens read it: {content, totalElements}. */
    private Map<String, Object> page(Req r, List<Video> list) {
        return m("content", items(r, list, r.qi("page", 0), size(r, 20)), "totalElements", list.size());
    }

    private List<Object> items(Req r, List<Video> list, int page, int size) {
        List<Object> out = new ArrayList<>();
        for (Video v : Api.page(list, Math.max(page, 0) * size, size)) out.add(video(r, v));
        return out;
    }

    private static int size(Req r, int def) {
        int size = r.qi("size", def);
        return size <= 0 ? def : Math.min(size, 100);
    }

    /** A video as the app's Video bean, with the viewer's favored, collected and followed marks. */
    private Map<String, Object> video(Req r, Video v) {
        User me = viewer(r), up = users.get(v.uid);
        List<Object> favorList = new ArrayList<>();
        for (String uid : favorsOf(v.id)) favorList.add(0, concern(r, users.get(uid)));
        return m("id", v.id, "travelVideoId", v.id, "name", v.name, "summary", v.summary, "intro", v.intro, "subject", v.subject,
                "imageHref", img(r, v.image), "videoHref", v.href, "width", v.width, "height", v.height, "videoDuration", v.duration,
                "videoMark", v.mark, "links", m("self", r.base() + "vision/travelVideos/" + v.id, "share", r.base() + "vision/share/" + v.id + ".html"),
                "favorCount", favorList.size(), "favored", me != null && favorsOf(v.id).contains(me.id),
                "collected", me != null && favorites.contains(me.id + "/" + v.id), "commentCount", commentCount(v.id), "favorList", favorList,
                "uid", up.id, "urole", up.role, "uimageHref", img(r, up.image), "uintroduction", up.intro, "unickname", up.name,
                "uvideoCount", newest(x -> x.uid.equals(up.id)).size(), "ufollowed", me != null && follows.contains(me.id + ">" + up.id),
                "user", user(r, up), "topicTypeList", named(v.topics, topics), "videoTags", named(v.tags, tags), "videoTypes", named(v.types, types),
                "poi", pois.get(v.poi));
    }

    private Map<String, Object> user(Req r, User u) {
        return m("id", u.id, "userId", u.id, "name", u.name, "role", u.role, "imageHref", img(r, u.image), "introduction", u.intro);
    }

    /** The user as they see themselves: with their mobile (none yet: the app asks to bind one). */
    private Map<String, Object> self(Req r, User u) {
        Map<String, Object> out = user(r, u);
        out.put("mobile", u.mobile);
        return out;
    }

    private Map<String, Object> concern(Req r, User u) {
        return m("uid", u.id, "imageHref", img(r, u.image), "user", user(r, u));
    }

    private static List<Object> named(List<Long> ids, Map<Long, String> names) {
        List<Object> out = new ArrayList<>();
        for (long id : ids) if (names.containsKey(id)) out.add(m("id", id, "name", names.get(id)));
        return out;
    }

    // ---- comments, favors, favorites, follows, reports, notice comments

    private void social() {
        on("GET vision/comments", (r, m) -> {
            needVideo(r.q("travelVideo.id"));
            return m("list", commentPage(r, c -> r.q("travelVideo.id").equals(c.videoId)));
        });
        on("POST vision/comments", (r, m) -> {
            User me = me(r);
            Video v = needVideo(r.p("travelVideo.id"));
            Comment c = comment(me, r.p("text"), r.p("comment.id"));
            if (c.parentId != null && !v.id.equals(comments.get(c.parentId).videoId)) throw new Fail(400, "回复的评论不在该视频下");
            c.videoId = v.id;
            comments.put(c.id, c);
            return comment(r, c);
        });
        on("DELETE vision/comments/(\\d+)", (r, m) -> {
            User me = me(r);
            Comment c = comments.get(m.group(1));
            if (c == null || c.videoId == null) throw new Fail(404, "评论不存在");
            if (!me.id.equals(c.uid) && !me.id.equals(videos.get(c.videoId).uid)) throw new Fail(403, "只能删除自己的评论");
            comments.remove(c.id);
            return m("message", "删除成功");
        });
        on("POST vision/spotComments/(\\d+)/report", (r, m) -> {
            User me = me(r);
            Comment c = comments.get(m.group(1));
            if (c == null || c.videoId == null || !c.videoId.equals(r.p("spot.id"))) throw new Fail(404, "评论不存在");
            return report(me, "comment", c.id, r.p("report"));
        });
        on("POST vision/reports", (r, m) -> report(me(r), "video", needVideo(r.p("travelVideo.id")).id, r.p("report")));
        on("GET vision/favors/doFavor", (r, m) -> {
            User me = me(r);
            if (!favorsOf(needVideo(r.q("travelVideoId")).id).add(me.id)) throw new Fail(400, "已经赞过了");
            Map<String, Object> u = user(r, me);
            u.put("user", concern(r, me));
            return u;
        });
        on("DELETE vision/favors", (r, m) -> {
            User me = me(r);
            if (!favorsOf(needVideo(r.q("travelVideoId")).id).remove(me.id)) throw new Fail(400, "还没有赞过");
            return user(r, me);
        });
        on("GET vision/favorites/save", (r, m) -> {
            User me = me(r);
            boolean added = favorites.add(me.id + "/" + needVideo(r.q("travelVideoId")).id);
            return m("isCollected", true, "message", added ? "收藏成功" : "已收藏");
        });
        on("DELETE vision/favorites", (r, m) -> {
            User me = me(r);
            if (!favorites.remove(me.id + "/" + needVideo(r.q("travelVideoId")).id)) throw new Fail(400, "还没有收藏");
            return m("isCollected", false, "message", "取消收藏成功");
        });
        on("(POST|DELETE) vision/follows", (r, m) -> {
            User me = me(r);
            User to = users.get(arg(r, "targetId"));
            if (to == null) throw new Fail(404, "用户不存在");
            if (to == me) throw new Fail(400, "不能关注自己");
            if (m.group(1).equals("POST")) follows.add(me.id + ">" + to.id);
            else follows.remove(me.id + ">" + to.id);
            return m("followed", m.group(1).equals("POST"));
        });
        on("GET vision/noticeComments", (r, m) -> {
            String notice = needNotice(r.q("notice.id"));
            return commentPage(r, c -> notice.equals(c.noticeId));
        });
        on("POST vision/noticeComments", (r, m) -> {
            User me = me(r);
            String notice = needNotice(r.p("notice.id"));
            Comment c = comment(me, r.p("text"), r.p("comment.id"));
            if (c.parentId != null && !notice.equals(comments.get(c.parentId).noticeId)) throw new Fail(400, "回复的评论不在该活动下");
            c.noticeId = notice;
            comments.put(c.id, c);
            return comment(r, c);
        });
        on("(POST|DELETE) vision/noticeComments/favors", (r, m) -> {
            User me = me(r);
            Comment c = comments.get(arg(r, "noticeCommentId"));
            if (c == null || c.noticeId == null) throw new Fail(404, "评论不存在");
            boolean changed = m.group(1).equals("POST") ? c.favors.add(me.id) : c.favors.remove(me.id);
            if (!changed) throw new Fail(400, m.group(1).equals("POST") ? "已经赞过了" : "还没有赞过");
            return m("favorCount", c.favors.size());
        });
    }

    private String needNotice(String id) {
        if (!notices.containsKey(id)) throw new Fail(404, "活动不存在");
        return id;
    }

    /** A new comment of me, checked: not empty, no word of the data file's list, an existing parent. */
    private Comment comment(User me, String text, String parentId) {
        if (text.isEmpty()) throw new Fail(400, "请输入评论内容");
        for (JsonElement w : arr("sensitiveWords")) if (text.contains(w.getAsString())) throw new Fail(400, "不能发表含有敏感词汇的评论");
        if (!parentId.isEmpty() && !comments.containsKey(parentId)) throw new Fail(404, "回复的评论不存在");
        Comment c = new Comment();
        c.id = String.valueOf(nextId++);
        c.uid = me.id;
        c.text = text;
        c.parentId = parentId.isEmpty() ? null : parentId;
        return c;
    }

    /** Newest first, 0-based pages. */
    private List<Object> commentPage(Req r, Predicate<Comment> p) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) if (p.test(c)) list.add(0, c);
        List<Object> out = new ArrayList<>();
        for (Comment c : Api.page(list, Math.max(r.qi("page", 0), 0) * size(r, 20), size(r, 20))) out.add(comment(r, c));
        return out;
    }

    private Map<String, Object> comment(Req r, Comment c) {
        User me = viewer(r);
        Map<String, Object> out = m("id", c.id, "uid", c.uid, "text", c.text, "user", user(r, users.get(c.uid)),
                "favorCount", c.favors.size(), "favored", me != null && c.favors.contains(me.id));
        if (c.videoId != null) {
            out.put("travelVideo", m("id", c.videoId, "travelVideoId", c.videoId, "uid", videos.get(c.videoId).uid, "commentCount", commentCount(c.videoId)));
        }
        Comment parent = c.parentId == null ? null : comments.get(c.parentId);
        if (parent != null) out.put("comment", m("id", parent.id, "uid", parent.uid, "user", user(r, users.get(parent.uid))));
        return out;
    }

    private Object report(User me, String kind, String id, String reason) {
        if (reason.isEmpty()) throw new Fail(400, "请选择举报原因");
        if (!reported.add(kind + ":" + id + ":" + me.id)) throw new Fail(400, "你已经举报过了");
        reports.add(m("kind", kind, "id", id, "uid", me.id, "report", reason, "time", System.currentTimeMillis()));
        return new Reply(201, m("message", "举报成功"));
    }

    private LinkedHashSet<String> favorsOf(String videoId) {
        return favors.computeIfAbsent(videoId, k -> new LinkedHashSet<>());
    }

    private int commentCount(String videoId) {
        int n = 0;
        for (Comment c : comments.values()) if (videoId.equals(c.videoId)) n++;
        return n;
    }

    // ---- small helpers

    private Iterable<JsonElement> arr(String key) {
        return data.has(key) ? data.getAsJsonArray(key) : Collections.emptyList();
    }

    private void named(Map<Long, String> into, String key) {
        for (JsonElement e : arr(key)) into.put(e.getAsJsonObject().get("id").getAsLong(), str(e.getAsJsonObject(), "name"));
    }

    /** A param: POST sends it in the form body, GET and DELETE in the query. */
    private static String arg(Req r, String key) {
        return r.parts.containsKey(key) ? r.p(key) : r.q(key);
    }

    private static String str(JsonObject o, String key) {
        return Store.str(o, key);
    }

    /** Pictures are on the file host: http://HOST/oss/img/NAME.png. */
    private static String img(Req r, String ref) {
        return r.base() + "oss/" + ref;
    }

    private static String esc(String v) {
        return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
