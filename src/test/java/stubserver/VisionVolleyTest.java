/*
 * Runs real Volley requests against the stub server under Robolectric. await adds a request and
 * idles the main looper, where Volley delivers its callbacks, until some listener stores an answer
 * in the shared AtomicReference or ten seconds pass. The single test posts a WeChat token grant
 * with Basic authorization for an account that has no user. It expects the ThirdLoginError
 * listener to receive that account's profile.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.util.Base64;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.volley.ThirdLoginError;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The Java part's own Volley requests, through a real RequestQueue, against the stand-in: app -> server. */
@RunWith(RobolectricTestRunner.class)
public class VisionVolleyTest {
    /**
     * The one slot that every listener writes. await clears it before each request, because any
     * non-null value ends the wait.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();
    /**
     * Stores a VolleyError, so a network failure also ends the wait. The test then fails on the
     * ThirdLoginError cast rather than by timing out.
     */
    private final Response.ErrorListener onError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            answer.set(error);
        }
    };

    /** Volley answers on the main looper: run it until the answer is there. */
    private Object await(RequestQueue queue, Request<?> request) throws InterruptedException {
        answer.set(null);
        queue.add(request);
        // Each pass runs the tasks queued on the main looper, then sleeps 10 ms so Volley's
        // network threads can progress. The loop stops at the first answer or after 10000 ms.
        for (long end = System.currentTimeMillis() + 10000; answer.get() == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // Reached with null only on timeout, which fails here.
        assertNotNull(answer.get());
        return answer.get();
    }

    @Test
    public void aSocialAccountWithoutUserComesBackWithItsProfile() throws Exception {
        StubServer server = StubServer.fromFile("stubs/server/data.json");
        // The app's base URL must point at this server's port before the request is built and
        // sent.
        APPConstant.setBaseUrl("http://127.0.0.1:" + server.start(0) + "/");
        // NoCache keeps every request on the network. The queue's own threads only run after
        // start, so nothing is sent before it.
        RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        queue.start();
        try {
            // LoginAct.login2: a WeChat account with no user comes back as ThirdLoginError with its profile
            BasicRequest<OAuthToken> grant = new BasicRequest<>(Request.Method.POST, APPConstant.oauthTokenUrl, OAuthToken.class, onError,
                    new BasicRequest.ResponseListener<OAuthToken>() {
                        @Override
                        public void onResponse(int statusCode, OAuthToken data) {
                            answer.set(data);
                        }
                    });
            grant.addParam("grant_type", "weixin");
            grant.addParam("puid", "wx7788");
            grant.addParam("social_token", "wx-token");
            // NO_WRAP keeps Base64 from appending a newline, which would corrupt the header value.
            grant.setAuthorization("Basic " + Base64.encodeToString("vision:vision".getBytes(), Base64.NO_WRAP));
            grant.setErrorClass(ThirdLoginError.class, new ThirdLoginError.ResponseListener() {
                @Override
                public void onResponse(boolean isUserProfileExist, ThirdLoginError e) {
                    answer.set(e);
                }
            });
            // If the success or generic error listener answered instead, this cast throws
            // ClassCastException.
            assertEquals("微信用户7788", ((ThirdLoginError) await(queue, grant)).userProfile.nickname);
        } finally {
            // Stopped in finally, so a failed assertion still ends the queue's threads and frees
            // the server's port.
            queue.stop();
            server.stop();
        }
    }
}
