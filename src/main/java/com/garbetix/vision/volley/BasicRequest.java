/*
 * Holds one call's params, headers and optional error type, then turns the reply into the
 * listener's value. Volley calls getUrl, getHeaders and getParams when sending, then
 * parseNetworkResponse, then deliverResponse or deliverError. statusCode is written during parsing
 * and read at delivery. The String-listener constructor switches to raw mode, where the decoded
 * body is handed over unparsed.
 */
package com.garbetix.vision.volley;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Volley request of the app's REST API. Params go into the form body for POST/PUT and into the
 * query string for GET/DELETE; null values are skipped. The body is parsed with fastjson into cls;
 * without a cls, a ResponseListener gets the JSON as a Map and a Response.Listener gets null.
 */
public class BasicRequest<T> extends Request<T> {
    /** Delivered to a String listener instead of a body that could not be decoded. */
    public static String PARSE_ERROR = "parse_error";

    public interface ResponseListener<T> {
        void onResponse(int statusCode, T data);
    }

    protected final Class<T> cls;
    /**
     * Held as Object because several listener types are accepted; delivery picks the call with
     * instanceof.
     */
    protected final Object listener;
    private final boolean rawString;
    /**
     * A LinkedHashMap keeps params in the order added for both query strings and form bodies;
     * adding a key again replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new HashMap<>();
    private Class<? extends ThirdLoginError> errorClass;
    private ThirdLoginError.ResponseListener errorClassListener;
    protected int statusCode;

    protected BasicRequest(int method, String url, Class<T> cls, Object listener, Response.ErrorListener errorListener, boolean rawString) {
        super(method, url, errorListener);
        this.cls = cls;
        this.listener = listener;
        this.rawString = rawString;
    }

    public BasicRequest(int method, String url, Class<T> cls, Response.ErrorListener errorListener, ResponseListener<T> listener) {
        this(method, url, cls, listener, errorListener, false);
    }

    /**
     * Raw mode: an undecodable body is delivered as PARSE_ERROR instead of reaching the
     * ErrorListener.
     */
    public BasicRequest(int method, String url, Class<T> cls, Response.ErrorListener errorListener, Response.Listener<String> listener) {
        this(method, url, cls, listener, errorListener, true);
    }

    public BasicRequest(int method, String url, Class<T> cls, ResponseListener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, cls, listener, errorListener, false);
    }

    public BasicRequest(int method, String url, Class<T> cls, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(method, url, cls, listener, errorListener, false);
    }

    public void addParam(String key, String value) {
        // A null value leaves the key out entirely, while an empty string is still sent.
        if (value != null) {
            params.put(key, value);
        }
    }

    public void setAuthorization(String authorization) {
        // An empty value, such as getTypeAndToken's signed-out "", sends no Authorization header
        // at all.
        if (!TextUtils.isEmpty(authorization)) {
            headers.put("Authorization", authorization);
        }
    }

    public void setAcceptVersion(String version) {
        headers.put("Accept-Version", version);
    }

    /** A failed call whose body parses into errorClass is handed to listener instead of the ErrorListener. */
    public void setErrorClass(Class<? extends ThirdLoginError> errorClass, ThirdLoginError.ResponseListener listener) {
        this.errorClass = errorClass;
        this.errorClassListener = listener;
    }

    @Override
    public String getUrl() {
        String url = super.getUrl();
        // Only GET and DELETE put params in the URL; for POST and PUT, Volley sends getParams as
        // the form body. For example, "/list" with page=1 and size=20 becomes
        // "/list?page=1&size=20".
        if ((getMethod() == Method.GET || getMethod() == Method.DELETE) && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.appendQueryParameter(e.getKey(), e.getValue());
            }
            return builder.build().toString();
        }
        return url;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    protected Object parse(String body) {
        if (TextUtils.isEmpty(body.trim()) || cls == Void.class) {
            return null;
        }
        if (cls == null) {
            // Without cls, fastjson's generic parse yields a JSONObject, which is a Map, for an
            // object body and a JSONArray for an array body.
            return listener instanceof ResponseListener ? JSON.parse(body) : null;
        }
        return JSON.parseObject(body, cls);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Set before anything can fail, so even a PARSE_ERROR delivery reports the real status.
        statusCode = response.statusCode;
        String body;
        try {
            // The charset comes from the Content-Type header, or UTF-8 when none is named; an
            // unknown charset throws into the catch.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (Exception e) {
            if (rawString) {
                return Response.success((T) PARSE_ERROR, HttpHeaderParser.parseCacheHeaders(response));
            }
            return Response.error(new ParseError(e));
        }
        if (rawString) {
            return Response.success((T) body, HttpHeaderParser.parseCacheHeaders(response));
        }
        try {
            // Any exception from parse, such as malformed JSON, becomes a ParseError.
            return Response.success((T) parse(body), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(T response) {
        // ResponseListener is checked first; a null listener receives nothing.
        if (listener instanceof ResponseListener) {
            ((ResponseListener<T>) listener).onResponse(statusCode, response);
        } else if (listener instanceof Response.Listener) {
            ((Response.Listener<T>) listener).onResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Only errors that carry a response body are tried against errorClass, and that body is
        // always read as UTF-8.
        if (errorClass != null && error.networkResponse != null && error.networkResponse.data != null) {
            try {
                ThirdLoginError e = JSON.parseObject(new String(error.networkResponse.data, "UTF-8"), errorClass);
                if (e != null) {
                    // The flag is true only when a userProfile came back, and the ErrorListener is
                    // skipped.
                    errorClassListener.onResponse(e.userProfile != null, e);
                    return;
                }
            } catch (Exception ignored) {
            }
        }
        super.deliverError(error);
    }
}
