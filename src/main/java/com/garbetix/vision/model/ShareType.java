package com.garbetix.vision.model;

/** The share sheet's entries: five platforms, then collect and report. */
public enum ShareType {
    Weixin, WXPY, Weibo, QQ, QZone, Collect, Report
}
