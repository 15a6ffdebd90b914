package com.meitu.meipaimv.sdk.modelmsg;

/** Stand-in for the Meipai share SDK: a share request sent to the Meipai app. */
public class MeipaiSendMessageRequest {
    private MeipaiMessage message;
    private String transaction;

    public void setMessage(MeipaiMessage message) {
        this.message = message;
    }

    public void setTransaction(String transaction) {
        this.transaction = transaction;
    }
}
