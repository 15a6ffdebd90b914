package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;

/** The Java part's API (vision/...) over plain HTTP, called as its Volley requests call it. */
public class StubVisionTest extends StubClient {
    static final String CLIENT = "Basic " + Base64.getEncoder().encodeToString("vision:vision".getBytes(StandardCharsets.UTF_8));
    private final OkHttpClient http = new OkHttpClient();
    /** The md5 hex of "secret1", as AppUtils.md5Password sends it. */
    static final String PASSWORD = "e52d98c459819a11775936d8dfbb7929";
    private int status;

    /** Params in the query (GET, DELETE) or the form body (POST); keeps the status, returns the JSON body. */
    private JsonObject call(String method, String path, String auth, String... kv) throws IOException {
        HttpUrl.Builder url = HttpUrl.parse(base + path).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            if (method.equals("POST")) form.add(kv[i], kv[i + 1]);
            else url.addQueryParameter(kv[i], kv[i + 1]);
        }
        Request.Builder b = new Request.Builder().url(url.build()).method(method, method.equals("POST") ? form.build() : null);
        if (auth != null) b.header("Authorization", auth);
        try (Response r = http.newCall(b.build()).execute()) {
            status = r.code();
            String body = r.body().string();
            return body.startsWith("{") ? new JsonParser().parse(body).getAsJsonObject() : new JsonObject();
        }
    }

    /** SMS code (as the console shows it) -> verify -> sign-up -> password token; returns the Authorization header. */
    private String signUp(String mobile, String nickname) throws Exception {
        call("POST", "vision/mobileCodes", CLIENT, "mobile", mobile);
        call("POST", "vision/mobileCodes/verify", CLIENT, "mobile", mobile, "mobileCode", server.visionSmsCode(mobile));
        call("POST", "vision/users", CLIENT, "type", "phone", "puid", mobile, "password", PASSWORD, "nickname", nickname);
        assertEquals(201, status);
        JsonObject token = call("POST", "vision/oauth/token", CLIENT, "grant_type", "password", "username", mobile, "password", PASSWORD, "scope", "trust");
        assertEquals(200, status);
        return token.get("token_type").getAsString() + " " + token.get("access_token").getAsString();
    }

    @Test
    public void smsCodeSignUpAndPasswordTokenOpenTheUser() throws Exception {
        String auth = signUp("13700000001", "阿明");
        assertEquals("13700000001", call("GET", "vision/users/me", auth).get("mobile").getAsString());
        call("POST", "vision/oauth/token", "Basic bm90OnRoaXM=", "grant_type", "password", "username", "13700000001", "password", PASSWORD);
        assertEquals(401, status);
    }

    @Test
    public void aSocialAccountWithoutUserGetsItsProfileToRegisterWith() throws Exception {
        String[] grant = {"grant_type", "qq", "puid", "openid-4321", "social_token", "qq-token", "scope", "trust"};
        String nickname = call("POST", "vision/oauth/token", CLIENT, grant).getAsJsonObject("userProfile").get("nickname").getAsString();
        assertEquals("QQ用户4321", nickname);
        call("POST", "vision/users", CLIENT, "type", "qq", "puid", "openid-4321", "social_token", "qq-token", "nickname", nickname);
        assertEquals(201, status);
        JsonObject token = call("POST", "vision/oauth/token", CLIENT, grant);
        assertEquals(200, status);
        assertFalse(call("GET", "vision/users/me", "bearer " + token.get("access_token").getAsString()).has("mobile")); // then: bind a mobile
    }

    @Test
    public void aCommentJoinsTheVideosListAndCount() throws Exception {
        String author = signUp("13700000003", "作者"), other = signUp("13700000004", "路人");
        JsonObject sent = call("POST", "vision/comments", author, "text", "真好看", "travelVideo.id", "301");
        assertEquals(1, sent.getAsJsonObject("travelVideo").get("commentCount").getAsInt());
        JsonObject first = call("GET", "vision/comments", null, "page", "0", "size", "6", "travelVideo.id", "301").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("真好看", first.get("text").getAsString());
        assertEquals(1, call("GET", "vision/travelVideos/301", null).get("commentCount").getAsInt());
        assertTrue(call("POST", "vision/comments", author, "text", "来赌博", "travelVideo.id", "301").get("message").getAsString().contains("敏感词汇"));
        String id = sent.get("id").getAsString();
        call("DELETE", "vision/comments/" + id, other);
        assertEquals(403, status);
        call("DELETE", "vision/comments/" + id, author);
        assertEquals(200, status);
        assertEquals(0, call("GET", "vision/travelVideos/301", null).get("commentCount").getAsInt());
    }

    @Test
    public void aFavorTogglesTheCountAndTheUserList() throws Exception {
        String auth = signUp("13700000005", "点赞的人");
        String uid = call("GET", "vision/users/me", auth).get("id").getAsString();
        assertEquals(uid, call("GET", "vision/favors/doFavor", auth, "travelVideoId", "302").getAsJsonObject("user").get("uid").getAsString());
        JsonObject video = call("GET", "vision/travelVideos/302", auth);
        assertEquals(1, video.get("favorCount").getAsInt());
        assertEquals(uid, video.getAsJsonArray("favorList").get(0).getAsJsonObject().get("uid").getAsString());
        call("GET", "vision/favors/doFavor", auth, "travelVideoId", "302");
        assertEquals(400, status);
        call("DELETE", "vision/favors", auth, "travelVideoId", "302");
        video = call("GET", "vision/travelVideos/302", auth);
        assertEquals(0, video.get("favorCount").getAsInt());
        assertFalse(video.get("favored").getAsBoolean());
        assertEquals(0, video.getAsJsonArray("favorList").size());
    }

    @Test
    public void aMissingOrWrongTokenIs401() throws Exception {
        call("GET", "vision/favorites/save", null, "travelVideoId", "301");
        assertEquals(401, status);
        call("GET", "vision/travelVideoTypes/1/newest", "bearer not-a-token", "page", "0", "size", "20");
        assertEquals(401, status);
        assertEquals(3, call("GET", "vision/travelVideoTypes/1/newest", null, "page", "0", "size", "20").get("totalElements").getAsInt());
    }
}
