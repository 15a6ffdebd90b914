/*
 * A Volley list request that picks its parse shape from how it was built. The DataList-listener
 * constructor sets dataList, and a ListResponseListener is detected by type when parsing. parse is
 * reached through BasicRequest.parseNetworkResponse, and deliverResponse hands the result over,
 * adding the HTTP status for page listeners.
 */
package com.garbetix.vision.volley;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.DataList;

import java.util.List;

/**
 * A list call. What the listener gets depends on its type: a Response.Listener of DataList
 * (`{"list":[…]}`) or of List (a bare array), a ListResponseListener (a page,
 * `{"content":[…],"totalElements":n}`) or a ResponseListener of List (a bare array).
 */
public class BasicListRequest<T> extends BasicRequest<Object> {

    public interface ListResponseListener<T> {
        void onResponse(int code, BasicResponse<T> response);
    }

    private final Class<T> itemClass;
    private final boolean dataList;

    public BasicListRequest(int method, String url, Class<T> cls, Response.Listener<DataList<T>> listener, Response.ErrorListener errorListener) {
        // Passes a null cls up; items are decoded with itemClass in the parse override instead.
        super(method, url, null, listener, errorListener, false);
        itemClass = cls;
        dataList = true;
    }

    public BasicListRequest(int method, String url, Class<T> cls, Response.ErrorListener errorListener, Response.Listener<List<T>> listener) {
        super(method, url, null, listener, errorListener, false);
        itemClass = cls;
        dataList = false;
    }

    public BasicListRequest(int method, String url, Class<T> cls, Response.ErrorListener errorListener, ListResponseListener<T> listener) {
        super(method, url, null, listener, errorListener, false);
        itemClass = cls;
        dataList = false;
    }

    public BasicListRequest(int method, String url, Class<T> cls, ResponseListener<List<T>> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener, false);
        itemClass = cls;
        dataList = false;
    }

    @Override
    protected Object parse(String body) {
        // A blank body gives null to every listener kind rather than an empty list or page.
        if (body.trim().isEmpty()) {
            return null;
        }
        // Checked before dataList so the page shape wins; a missing totalElements reads as 0
        // through getLongValue.
        if (listener instanceof ListResponseListener) {
            JSONObject obj = JSON.parseObject(body);
            BasicResponse<T> page = new BasicResponse<>();
            page.setContent(JSON.parseArray(obj.getString("content"), itemClass));
            page.setTotalElements(obj.getLongValue("totalElements"));
            return page;
        }
        if (dataList) {
            DataList<T> list = new DataList<>();
            list.setList(JSON.parseArray(JSON.parseObject(body).getString("list"), itemClass));
            return list;
        }
        // The bare-array case, reached by both the Response.Listener of List and the
        // ResponseListener of List.
        return JSON.parseArray(body, itemClass);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object response) {
        // Page listeners also get statusCode, which parseNetworkResponse stored before parse ran.
        if (listener instanceof ListResponseListener) {
            ((ListResponseListener<T>) listener).onResponse(statusCode, (BasicResponse<T>) response);
        } else {
            super.deliverResponse(response);
        }
    }
}
