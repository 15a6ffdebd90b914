package com.meitu.meipaimv.sdk.modelmsg;

/** Stand-in for the Meipai share SDK: the message holding the shared media. */
public class MeipaiMessage {
    private MeipaiVideoObject mediaObject;

    public void setMediaObject(MeipaiVideoObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
