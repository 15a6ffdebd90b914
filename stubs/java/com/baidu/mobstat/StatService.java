// Stand-in for the Baidu Mobile Stat (MTJ) SDK, which no registry here serves. There is no stat
// service here: the settings are kept and nothing is sent. The short names are the ones the code calls.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    private static String sChannel;
    private static boolean sAutoTrace;
    private static int sSessionTimeOut;

    /** setAppChannel: the channel reported with each statistic. */
    public static void a(Context context, String channel, boolean saveChannelWithCode) {
        sChannel = channel;
    }

    /** autoTrace: record page views on its own. */
    public static void a(Context context, boolean autoTrace, boolean traceFragment) {
        sAutoTrace = autoTrace;
    }

    /** setSessionTimeOut, in seconds. */
    public static void b(int seconds) {
        sSessionTimeOut = seconds;
    }
}
