/*
 * Base for tests that talk to the stub server over HTTP. Before each test it loads the server from
 * the JSON data, starts it, and builds base from the port it reports; after each test it stops it.
 * get and post send requests in the app's form, with the token as the access-token query
 * parameter, and call parses every reply into a JSON object. ok, refused, data and list then judge
 * the reply by its JSON code field, not the HTTP status. register and login chain these calls to
 * create an account and return its token.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Before;

/** Starts the stand-in on a free port and talks to it the way the app's Retrofit calls do (multipart parts, access-token). */
public abstract class StubClient {
    protected StubServer server;
    protected String base;
    /**
     * A single client serves every call; the 10 s read timeout makes a stalled stub fail the call
     * instead of hanging the test.
     */
    private final OkHttpClient http = new OkHttpClient.Builder().readTimeout(10, TimeUnit.SECONDS).build();

    @Before
    public void startServer() throws IOException {
        server = StubServer.fromFile("stubs/server/data.json");
        // start is given 0 and returns the port actually used, so each test gets its own base.
        // Base ends in a slash, so paths are passed without a leading one.
        base = "http://127.0.0.1:" + server.start(0) + "/";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** GET path?k=v..., with access-token when token is not null. */
    protected JsonObject get(String token, String path, String... kv) throws IOException {
        HttpUrl.Builder url = HttpUrl.parse(base + path).newBuilder();
        if (token != null) url.addQueryParameter("access-token", token);
        // kv is read as name/value pairs; an odd count throws ArrayIndexOutOfBoundsException. For
        // example, ("page", "1", "size") fails on "size".
        for (int i = 0; i < kv.length; i += 2) url.addQueryParameter(kv[i], kv[i + 1]);
        return call(new Request.Builder().url(url.build()).build());
    }

    /** POST multipart/form-data, each field a part as RequestBodyUtils makes it. */
    protected JsonObject post(String token, String path, String... kv) throws IOException {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i < kv.length; i += 2) {
            // Each value becomes its own part with a hand-built Content-Disposition and
            // Content-Transfer-Encoding header. The media type carries no charset, so OkHttp
            // encodes the value as UTF-8.
            body.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + kv[i] + "\"", "Content-Transfer-Encoding", "binary"),
                    RequestBody.create(MediaType.parse("multipart/form-data"), kv[i + 1]));
        }
        return postBody(token, path, body.build());
    }

    /**
     * Sends the image as a file part named file with the name image.jpg, plus the sort order as an
     * upload_sort text part, to v3/album/upload.
     */
    protected JsonObject upload(String token, byte[] image, int sort) throws IOException {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"image.jpg\""),
                        RequestBody.create(MediaType.parse("image/*"), image))
                .addPart(Headers.of("Content-Disposition", "form-data; name=\"upload_sort\""),
                        RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), String.valueOf(sort)))
                .build();
        return postBody(token, "v3/album/upload", body);
    }

    private JsonObject postBody(String token, String path, RequestBody body) throws IOException {
        // The token is URL-encoded by hand here because this path builds a string URL. get does
        // not need this, since its HttpUrl builder encodes query values itself.
        String q = token == null ? "" : "?access-token=" + URLEncoder.encode(token, "UTF-8");
        return call(new Request.Builder().url(base + path + q).post(body).build());
    }

    protected byte[] bytes(String url) throws IOException {
        try (Response r = http.newCall(new Request.Builder().url(url).build()).execute()) {
            // A status other than 200 gives null instead of throwing, so callers can assert that a
            // file is absent. The response is closed either way.
            return r.code() == 200 ? r.body().bytes() : null;
        }
    }

    private JsonObject call(Request request) throws IOException {
        // Every call carries the X-Client header. An empty or non-object body makes
        // getAsJsonObject throw IllegalStateException.
        try (Response r = http.newCall(request.newBuilder().header("X-Client", "android/test").build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        }
    }

    /** The data of a code-200 answer; fails with the server's message otherwise. */
    protected static JsonObject ok(JsonObject answer) {
        // Reads the code field of the JSON; a reply without one throws NullPointerException rather
        // than AssertionError.
        if (answer.get("code").getAsInt() != 200) throw new AssertionError("refused: " + answer);
        return answer;
    }

    /** A refusal the user sees: code 400 and a message. */
    protected static void refused(JsonObject answer, String messagePart) {
        // The message only has to contain messagePart, not equal it.
        if (answer.get("code").getAsInt() != 400 || !answer.get("message").getAsString().contains(messagePart)) {
            throw new AssertionError("not refused with '" + messagePart + "': " + answer);
        }
    }

    protected static JsonObject data(JsonObject answer) {
        // Expects data to be an object; an array or primitive there throws ClassCastException.
        // list is the counterpart for array data.
        return ok(answer).getAsJsonObject("data");
    }

    protected static JsonArray list(JsonObject answer) {
        return ok(answer).getAsJsonArray("data");
    }

    /** Captcha -> SMS code (read as the console would show it) -> sign-up -> login; returns the token. */
    protected String register(String mobile, String password) throws IOException {
        get(null, "v3/gettings/captcha", "refresh", "1", "mobile", mobile);
        // The captcha GET's reply is not checked. The captcha and SMS code are then taken from the
        // server object, so each step depends on the one before it for this mobile.
        ok(post(null, "v3/auth/verify-code", "mobile", mobile, "verify_code", server.captcha(mobile)));
        ok(post(null, "v3/auth/signup", "uid", mobile, "upw", password, "verify_code", server.smsCode(mobile)));
        return login(mobile, password);
    }

    protected String login(String mobile, String password) throws IOException {
        // The token comes from data.access_token of the login reply; a refused login fails inside
        // data.
        return data(post(null, "v3/auth/login", "username", mobile, "password", password)).get("access_token").getAsString();
    }

    protected int myId(String token) throws IOException {
        return data(get(token, "v3/auth/userinfo")).get("user_id").getAsInt();
    }
}
