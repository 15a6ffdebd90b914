// Stand-in for the Umeng share and sign-in SDK 6.x (com.umeng.socialize), which no registry here serves.
// Global settings: the Weibo sign-in redirect address.
package com.umeng.socialize;

public class Config {
    public static String REDIRECT_URL = "";
}
