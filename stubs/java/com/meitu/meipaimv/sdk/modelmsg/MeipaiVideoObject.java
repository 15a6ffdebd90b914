package com.meitu.meipaimv.sdk.modelmsg;

/** Stand-in for the Meipai share SDK: a local video to share. */
public class MeipaiVideoObject {
    public String videoPath;
}
