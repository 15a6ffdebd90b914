package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TalkingData analytics SDK (TCAgent). No TalkingData service is reachable from
 * this build, so an event is only written to the log.
 */
public class TCAgent {
    public static void onEvent(Context context, String eventId) {
        Log.d("TCAgent", "event " + eventId);
    }
}
