package com.meitu.meipaimv.sdk.openapi;

import com.meitu.meipaimv.sdk.modelbase.BaseResponse;

/** Stand-in for the Meipai share SDK: receives the Meipai app's replies. */
public interface IMeipaiAPIEventHandler {
    void onResponse(BaseResponse response);
}
