package com.garbetix.vision.event;

/** Posted when WeChat hands back the sign-in code. */
public class WXRespEvent {
    private final String code;

    public WXRespEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
