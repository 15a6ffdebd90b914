package com.meitu.meipaimv.sdk.openapi;

/** Stand-in for the Meipai share SDK: outcome of a share request. */
public interface IErrorCallbackInterface {
    void onError(int code, String message);

    void onSuccess(String message);
}
