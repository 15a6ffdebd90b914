// Stand-in for the Umeng share and sign-in SDK 6.x (com.umeng.socialize), which no registry here serves.
// The platforms the code shares to or signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA, WEIXIN, WEIXIN_CIRCLE
}
