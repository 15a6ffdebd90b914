/*
 * Runs the two OkHttp interceptors through a client without a network. send places a capturing
 * interceptor after the one under test, so it sees the rewritten request and answers with a canned
 * 200. MoreBaseUrlInterceptor must move a request to the current base URL, keeping its path and
 * query. CommonParamsInterceptor must add the token, client and Accept headers to GET, POST and
 * DELETE requests, while a PUT request goes out without the token header. The base URL lives on
 * ApiService.companion and is shared by every test, so an @After hook restores the release URL.
 */
package com.valtetor.toys52.common.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtetor.toys52.data.DataCenter;
import com.valtetor.toys52.data.http.ApiService;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterceptorsTest {
    private Request sent;

    /** Runs the request through the interceptor and keeps what would go on the wire. */
    private Request send(Interceptor interceptor, Request request) throws IOException {
        // The order matters: the capturing interceptor is added second, so the tested interceptor
        // has already run when it stores the request.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(chain -> {
            sent = chain.request();
            // The canned response ends the chain, so no connection is ever opened. Its empty body
            // lets close() below succeed.
            return new Response.Builder().request(sent).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(null, "")).build();
        }).build();
        // Closing the response releases it. The return value is the request seen last by the
        // capturing interceptor.
        client.newCall(request).execute().close();
        return sent;
    }

    @After
    public void backToRelease() {
        // Without this reset, the dev URL set by one test would stay in effect for the others.
        ApiService.companion.setCurrentBaseUrl(ApiService.companion.getReleaseBaseUrl());
    }

    @Test
    public void requestGoesToTheCurrentBaseUrlWithItsPathAndQuery() throws IOException {
        ApiService.companion.setCurrentBaseUrl(ApiService.companion.getDevBaseUrl());
        HttpUrl base = HttpUrl.parse(ApiService.companion.getDevBaseUrl());
        // localhost:8080 differs from the base, so only the rewrite can produce the expected
        // scheme, host and port.
        Request out = send(new MoreBaseUrlInterceptor(),
                new Request.Builder().url("http://localhost:8080/v3/home/list?offset=0&limit=20").build());
        assertEquals(base.scheme(), out.url().scheme());
        assertEquals(base.host(), out.url().host());
        assertEquals(base.port(), out.url().port());
        assertEquals("/v3/home/list", out.url().encodedPath());
        assertEquals("offset=0&limit=20", out.url().encodedQuery());
    }

    @Test
    public void getPostAndDeleteCarryTokenClientAndAccept() throws IOException {
        // The token is set on the DataCenter singleton, which is where the interceptor reads it
        // from.
        DataCenter.Companion.getInstance().setToken("tk1");
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), "x");
        // One loop covers all three methods, so each must carry the same three headers.
        for (Request in : new Request[]{
                new Request.Builder().url("http://localhost/a").build(),
                new Request.Builder().url("http://localhost/a").post(body).build(),
                new Request.Builder().url("http://localhost/a").delete().build()}) {
            Request out = send(new CommonParamsInterceptor(), in);
            assertEquals("tk1", out.header("X-Auth-Token"));
            assertTrue(out.header("X-Client").startsWith("android/"));
            assertTrue(out.header("Accept").startsWith("application/json"));
        }
    }

    @Test
    public void putPassesUnchanged() throws IOException {
        // The token is set here as well, so the missing header shows that the PUT was skipped, not
        // that there was no token.
        DataCenter.Companion.getInstance().setToken("tk1");
        Request out = send(new CommonParamsInterceptor(), new Request.Builder().url("http://localhost/a")
                .put(RequestBody.create(MediaType.parse("text/plain"), "x")).build());
        assertNull(out.header("X-Auth-Token"));
    }
}
