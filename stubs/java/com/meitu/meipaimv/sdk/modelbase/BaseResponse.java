package com.meitu.meipaimv.sdk.modelbase;

/** Stand-in for the Meipai share SDK: the reply the Meipai app sends back after a share. */
public class BaseResponse {
}
