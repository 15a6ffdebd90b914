package com.garbetix.vision.volley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicRequestTest {
    private static BasicRequest<Void> request(int method) {
        BasicRequest<Void> r = new BasicRequest<>(method, "http://127.0.0.1:8080/vision/favorites", Void.class, new Response.Listener<Void>() {
            @Override
            public void onResponse(Void response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        r.addParam("travelVideoId", "7");
        r.addParam("comment.id", null);
        r.setAuthorization("");
        return r;
    }

    @Test
    public void getAndDeleteSendParamsInTheQueryAndSkipNulls() throws Exception {
        for (int method : new int[]{Request.Method.GET, Request.Method.DELETE}) {
            BasicRequest<Void> r = request(method);
            assertEquals("http://127.0.0.1:8080/vision/favorites?travelVideoId=7", r.getUrl());
            assertTrue(r.getHeaders().isEmpty());
        }
    }

    @Test
    public void postSendsParamsInTheBody() throws Exception {
        BasicRequest<Void> r = request(Request.Method.POST);
        r.setAuthorization("bearer abc");
        assertEquals("http://127.0.0.1:8080/vision/favorites", r.getUrl());
        assertEquals("travelVideoId=7&", new String(r.getBody(), "UTF-8"));
        assertEquals("bearer abc", r.getHeaders().get("Authorization"));
    }
}
