package com.garbetix.vision;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.UserPreference;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtetor.toys52.AppTest;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Java part's screens against the stand-in. Nothing in the app's start opens them: each opens
 * through its callMe from the screen up now (at first the launcher, waiting on its agreement).
 */
public abstract class VisionTest extends AppTest {
    static final String CLIENT = "Basic dmlzaW9uOnZpc2lvbg=="; // the app's OAuth client, vision:vision
    static final String PW = AppUtils.md5Password("secret1");
    private final OkHttpClient http = new OkHttpClient();
    int status;

    /** The tap limit's clock value is static: a new process starts without one. */
    @Before
    public void freshTapLimit() throws Exception {
        Field last = AppUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.set(null, Long.MIN_VALUE / 2);
    }

    /** Calls vision/PATH, params in the query (GET, DELETE) or the form (POST); returns the body (an array as "list"). */
    JsonObject call(String method, String path, String auth, String... kv) {
        HttpUrl.Builder url = HttpUrl.parse(base + "vision/" + path).newBuilder();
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
            return JsonParser.parseString(body.startsWith("[") ? "{\"list\":" + body + "}" : body.startsWith("{") ? body : "{}").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e); // a condition to wait on can call it too
        }
    }

    /** An account with password secret1 (SMS code, verify, sign-up over HTTP); returns its Authorization. */
    String signUp(String mobile, String nickname) throws IOException {
        call("POST", "mobileCodes", CLIENT, "mobile", mobile);
        call("POST", "mobileCodes/verify", CLIENT, "mobile", mobile, "mobileCode", server.visionSmsCode(mobile));
        call("POST", "users", CLIENT, "type", "phone", "puid", mobile, "password", PW, "nickname", nickname);
        return "bearer " + call("POST", "oauth/token", CLIENT, "grant_type", "password", "username", mobile, "password", PW).get("access_token").getAsString();
    }

    /** Signed in as a login leaves it: the token and the user in the app's preferences. */
    String signIn(String mobile, String nickname) throws IOException {
        String auth = signUp(mobile, nickname);
        OAuthToken token = new OAuthToken();
        token.setToken_type("bearer");
        token.setAccess_token(auth.substring(7));
        UserPreference.saveOAuthToken(RuntimeEnvironment.getApplication(), token);
        UserPreference.saveUser(RuntimeEnvironment.getApplication(), JSON.parseObject(call("GET", "users/me", auth).toString(), User.class));
        return auth;
    }

    void open(Consumer<Activity> callMe, String screen) {
        if (host.top() == null) {
            host.launch();
            host.run(300);
        }
        callMe.accept(host.top());
        waitFor(screen);
    }

    /** Runs until the screen is on top, then lets its first calls answer. */
    void waitFor(String screen) {
        for (int t = 0; t < 8000 && !screen.equals(top()); t += 50) {
            host.run(50);
        }
        assertEquals(screen, top());
        host.run(1000);
    }

    String top() {
        return host.top() == null ? null : host.top().getClass().getSimpleName();
    }

    /** The list screen up now shows the titles of the server's list at that path, in its order, once they have loaded. */
    void assertShows(String path, String... kv) throws IOException {
        List<String> want = new ArrayList<>();
        call("GET", path, null, kv).getAsJsonArray("content").forEach(v -> want.add(v.getAsJsonObject().get("name").getAsString()));
        until(path + " shown as " + want, () -> {
            List<String> shown = new ArrayList<>();
            RecyclerView list = (RecyclerView) host.find(R.id.recycler_view);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_content);
                if (title != null) shown.add(title.getText().toString());
            }
            return !shown.isEmpty() && shown.size() <= want.size() && want.subList(0, shown.size()).equals(shown);
        }, 8000);
    }

    /** Runs until the latest toast says that text. */
    void untilToast(String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()), 8000);
    }
}
