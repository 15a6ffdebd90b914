// Stand-in for the Baidu Mobile Stat (MTJ) SDK, which no registry here serves. There is no stat
// service here: the settings are kept and nothing is sent.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private static String sChannel;
    private static boolean sAutoTrace;
    private static int sSessionTimeOut;

    /** The channel reported with each statistic. */
    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        sChannel = channel;
    }

    /** Record page views on its own. */
    public static void autoTrace(Context context, boolean autoTrace, boolean traceFragment) {
        sAutoTrace = autoTrace;
    }

    /** The session timeout, in seconds. */
    public static void setSessionTimeOut(int seconds) {
        sSessionTimeOut = seconds;
    }
}
