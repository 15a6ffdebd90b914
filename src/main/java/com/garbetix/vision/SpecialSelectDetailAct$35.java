/*
 * Response listener for a collect request: on any response it clears the activity's collecting
 * flag and posts the "action_collect_changed" string on the default EventBus.
 */
package com.garbetix.vision;

import com.garbetix.vision.volley.BasicRequest;

import de.greenrobot.event.EventBus;

class SpecialSelectDetailAct$35 implements BasicRequest.ResponseListener {
    final SpecialSelectDetailAct activity;

    SpecialSelectDetailAct$35(SpecialSelectDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(int statusCode, Object response) {
        this.activity.collecting = false;
        EventBus.getDefault().post("action_collect_changed");
    }
}
